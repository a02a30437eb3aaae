package unnamed;

import java.net.InetAddress;

/**
 * A game server running in this process (hosted by the client or run by the server launcher):
 * its settings, players and join validator.
 */
public class ActiveServer {
    /**
     * Where a server with the default settings listens on this machine.
     */
    public static final Address DEFAULT = loopback(new ServerConfig().getPort());

    private final ServerConfig settings;
    private final PlayerManager playerManager;
    private final ValidatingPacketHandler validator;
    private Address remoteAddress;
    private LevelManager level;

    public ActiveServer(ServerConfig settings, ValidatingPacketHandler validator) {
        this.settings = settings;
        this.validator = validator;
        this.playerManager = new PlayerManager(settings);
    }

    public ServerConfig getSettings() {
        return this.settings;
    }

    public PlayerManager getPlayerManager() {
        return this.playerManager;
    }

    public ValidatingPacketHandler getValidator() {
        return this.validator;
    }

    /**
     * The level the server runs; null while it runs none (no server-side level is loaded yet).
     */
    public LevelManager getLevel() {
        return this.level;
    }

    public void setLevel(LevelManager level) {
        this.level = level;
    }

    /**
     * Where a client on this machine reaches the server: the loopback address at the server's port.
     */
    public Address getAddress() {
        return loopback(this.settings.getPort());
    }

    private static Address loopback(int port) {
        InetAddress loopback = InetAddress.getLoopbackAddress();
        return new Address(loopback.getHostAddress(), loopback, port);
    }

    /**
     * The address the master server sees the server under; null until the master server reports it.
     */
    public Address getRemoteAddress() {
        return this.remoteAddress;
    }
}
