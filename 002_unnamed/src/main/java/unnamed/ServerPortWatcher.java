package unnamed;

/**
 * When the port option changes while no login session is open, the network is bound to the new
 * port at once; with a session the ConnectionController rebinds it after the disconnect.
 */
public class ServerPortWatcher implements PortListener {
    private final GameInstance game;

    public ServerPortWatcher(GameInstance game) {
        this.game = game;
    }

    public void portChanged(int port) {
        if (game.network != null && game.network.getPort() != port && !game.hasSession()) {
            game.reconnect();
        }
    }
}
