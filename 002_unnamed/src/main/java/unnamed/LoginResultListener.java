package unnamed;

/**
 * Is told how a login attempt ended.
 */
public interface LoginResultListener {

	void onLoginResult(LoginResult result);

	/** The login service refuses this address; the value holds its message. */
	void onIpBlocked(StringValue blocked);
}
