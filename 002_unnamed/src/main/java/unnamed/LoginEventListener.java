package unnamed;

/**
 * Told by UdpLoginClient when the login service ends the session or warns about flooding.
 */
public interface LoginEventListener {
    void onDisconnected(DisconnectEvent event);

    void onFloodWarning(DisconnectEvent event);
}
