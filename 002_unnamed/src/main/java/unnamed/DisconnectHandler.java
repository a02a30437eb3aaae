package unnamed;

/**
 * Run by EventHub while connecting: looks up the fallback host of the settings. If the master
 * server cannot be reached, whether this host can tells a DNS failure from a missing internet
 * connection (GameInstance.checkPendingConnection).
 */
public class DisconnectHandler implements Runnable {
    private final GameInstance game;

    public DisconnectHandler(GameInstance game) {
        this.game = game;
    }

    public void run() {
        ClientSettings settings = game.getClientSettings();
        game.fallbackAddress = Address.resolve(settings.getFallbackHost(), settings.getMasterPort());
    }
}
