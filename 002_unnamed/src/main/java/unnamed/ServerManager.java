package unnamed;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.KeyStore;
import java.security.cert.CertificateFactory;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Runs the servers of launcher_config.xml in this process. Each is a NetworkHost bound to the
 * server's UDP port, whose connection channel (70) is answered by a ServerPacketHandler and whose
 * validation channel talks to the sign-in service (the master server of the default settings).
 * One thread receives, updates and sends for all of them every TICK_MILLIS. A server whose port
 * cannot be bound, or whose level cannot be loaded, is logged and skipped.
 */
public class ServerManager implements Runnable {
    private static final Logger LOG = Logger.getLogger(ServerManager.class);
    static final int TICK_MILLIS = 20;
    static final byte CONNECTION_CHANNEL = 70;
    static final int ANNOUNCE_TICKS = 250;

    private final BanList banList;
    private final List configs;
    private final List hosts = new ArrayList();
    private final List handlers = new ArrayList();
    private final List infoHandlers = new ArrayList();
    private Address master;
    /** The launcher's servers are announced; a server hosted from the game only when listed. */
    private boolean announced = true;
    /**
     * The master server (the sign-in service) of config/options.xml, as the client has it; a
     * server hosted from the game takes the client's own (ServerConnector).
     */
    ClientSettings settings = (GameInstance.optionsFile.exists()
            ? (GameOptions) SettingsSaver.load(GameInstance.optionsFile, GameOptions.FORMAT) : new GameOptions()).getClientSettings();
    private volatile boolean running;
    private Thread thread;
    private File certFile = GameInstance.certFile;
    private ServerLaunchListener listener;

    public ServerManager(BanList banList, List configs) {
        this.banList = banList;
        this.configs = configs;
    }

    /**
     * One server hosted from the game, with an empty ban list; joins are checked with the key
     * of certFile.
     */
    public ServerManager(ServerConfig config, File certFile) {
        this(new BanList(), Collections.singletonList(config));
        this.certFile = certFile;
        this.announced = config.isListed();
    }

    /** Told when the servers have started (with the last one started) and when they stop. */
    public void setListener(ServerLaunchListener listener) {
        this.listener = listener;
    }

    public void startServers() {
        ActiveServer started = null;
        master = Address.resolve(settings.getMasterHost(), settings.getMasterPort());
        for (Iterator i = configs.iterator(); i.hasNext();) {
            ServerConfig config = (ServerConfig) i.next();
            try {
                config.setBanList(banList);
                config.setVersion(readVersion());
                ValidatingPacketHandler validator = createValidator();
                ActiveServer server = new ActiveServer(config, validator);
                ServerPacketHandler handler = new ServerPacketHandler(server);
                server.getPlayerManager().setPacketHandler(handler);
                // The port is bound only once the level is loaded: a server that cannot start leaves it free.
                NetworkHost host = new NetworkHost(config.getPort(), true, false, null, null, null);
                // The game channel first: the handler's own sends go to the connection channel.
                host.register(ServerPacketHandler.GAME_CHANNEL, handler);
                host.register(CONNECTION_CHANNEL, handler);
                ServerInfoHandler info = new ServerInfoHandler(server);
                host.register((byte) ConnectionStage.PING.ordinal(), info);
                if (validator != null) {
                    // The sign-in service is the master server of the settings.
                    validator.setServer(new ServerInfo(Collections.singletonList(
                            Address.resolve(settings.getMasterHost(), settings.getMasterPort()))));
                    host.register((byte) ConnectionStage.VALIDATION.ordinal(), validator);
                    validator.addListener(new ValidationForwarder(handler));
                }
                hosts.add(host);
                handlers.add(handler);
                started = server;
                RoundSettings rounds = config.getRoundSettings();
                LOG.info("Server \"" + config.getName() + "\" listening on UDP port " + config.getPort() + ": "
                        + rounds.getRounds() + " rounds of " + rounds.getRoundTime() + " s, score limit " + rounds.getScoreLimit());
                infoHandlers.add(info);
            } catch (Exception e) {
                LOG.error("Server \"" + config.getName() + "\" could not start on UDP port " + config.getPort());
                LOG.error(e, e);
            }
        }
        running = true;
        thread = new Thread(this, "ServerManager");
        thread.start();
        if (listener != null && started != null) {
            listener.onJoin(thread, started);
        }
    }

    /**
     * Every ANNOUNCE_TICKS each server tells the master server (the sign-in service) that it is
     * up, so the master lists it for the clients' server browsers.
     */
    public void run() {
        for (int tick = 0; running; tick++) {
            for (int i = 0; i < hosts.size(); i++) {
                NetworkHost host = (NetworkHost) hosts.get(i);
                if (announced && tick % ANNOUNCE_TICKS == 0) {
                    ((ServerInfoHandler) infoHandlers.get(i)).announce(master);
                }
                host.receive();
                ((ServerPacketHandler) handlers.get(i)).update(TICK_MILLIS / 1000f);
                host.send();
            }
            ThreadUtils.sleep(TICK_MILLIS);
        }
    }

    public void stopServers() {
        running = false;
        try {
            thread.join();
        } catch (InterruptedException e) {
            LOG.warn(e, e);
        }
        for (int i = 0; i < hosts.size(); i++) {
            ((NetworkHost) hosts.get(i)).close();
        }
        LOG.info("Servers stopped");
        if (listener != null) {
            listener.onLeave();
        }
    }

    /**
     * The installed game version (resources/version.xml); UNKNOWN when it cannot be read, as a
     * client without one sends it.
     */
    private ConfigVersion readVersion() {
        try {
            return settings.getVersionSource().read();
        } catch (Exception e) {
            LOG.warn("Game version unknown: " + e.getMessage());
            return ConfigVersion.UNKNOWN;
        }
    }

    /**
     * Joins from other hosts are checked with the sign-in service, whose replies are signed with
     * the key of GameInstance.certFile. Without that file they cannot be checked: null.
     */
    private ValidatingPacketHandler createValidator() throws Exception {
        if (!certFile.exists()) {
            LOG.warn("No " + certFile + ": joins from other hosts cannot be validated");
            return null;
        }
        KeyStore keys = KeyStore.getInstance(KeyStore.getDefaultType());
        keys.load(null, null);
        InputStream in = new FileInputStream(certFile);
        try {
            keys.setCertificateEntry("UserValidationPublicKey", CertificateFactory.getInstance("X.509").generateCertificate(in));
        } finally {
            in.close();
        }
        return new ValidatingPacketHandler(keys);
    }
}
