package unnamed;

/**
 * Hears the sign-in service's answer to a request.
 */
public interface ServerMessageListener {

	void onMessage(ServerMessage message);
}
