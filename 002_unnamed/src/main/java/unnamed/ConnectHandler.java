package unnamed;

/**
 * Two small jobs around connecting. Posted to the EventHub by GameInstance.beginConnecting, it
 * looks up the master server named in the settings and hands the address to the game (whose
 * update polls for it). As the handler of the "Connecting to ..." dialog, its Cancel drops the
 * join.
 */
public class ConnectHandler implements Runnable, DialogOwner {
    private GameInstance game;
    private ConnectionController controller;

    public ConnectHandler(GameInstance game) {
        this.game = game;
    }

    public ConnectHandler(ConnectionController controller, GameServer server) {
        this.controller = controller;
    }

    /**
     * Runs off the game thread; a host that does not resolve gives an unreachable address.
     */
    public void run() {
        ClientSettings settings = this.game.getClientSettings();
        this.game.primaryAddress = Address.resolve(settings.getMasterHost(), settings.getMasterPort());
    }

    public void onCancel() {
        this.controller.resetConnection();
    }
}
