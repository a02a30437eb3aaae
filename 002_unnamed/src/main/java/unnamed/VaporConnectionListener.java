package unnamed;

/**
 * Is told about the client's connection to the login service (see ConnectionFactory.getConnectionEvents).
 */
public interface VaporConnectionListener {
    void onConnect();

    void onDisconnect();

    /**
     * The service ended the session.
     */
    void handleDisconnect(DisconnectEvent event);

    /**
     * The service warns that it will end the session (e.g. for flooding).
     */
    void showDisconnectWarning(DisconnectEvent event);
}
