package unnamed;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.apache.log4j.Logger;

/**
 * The client's session with the login service at the master server's address: it logs the user
 * in and out, keeps the remembered login (config/login.xml) and the servers the client knows,
 * and tells its channel's listeners when the session connects or drops.
 *
 * Login packets travel on channel ConnectionStage.AUTHENTICATION. The client sends LOGIN (email,
 * password) and LOGOUT; the service answers LOGIN_RESULT (success, message, and on success the
 * player id and session id, each as two longs, and the nickname) or ends a session with
 * DISCONNECT (reason). Each packet starts with its type byte.
 */
public class ConnectionFactory extends PacketHandlerBase {
    private static final Logger log = Logger.getLogger(ConnectionFactory.class);

    static final byte LOGIN = 0;
    static final byte LOGIN_RESULT = 1;
    static final byte LOGOUT = 2;
    static final byte DISCONNECT = 3;

    /**
     * A login with no answer after this many milliseconds counts as blocked by the network.
     */
    static final float LOGIN_TIMEOUT = 10000.0f;

    private static final File SETTINGS_FILE = new File("config/login.xml");

    private static final Serializer SETTINGS_FORMAT = new Serializer() {
        public String getName() {
            return "login";
        }

        public Object read(ConfigReader in) {
            Settings settings = new Settings();
            Credentials credentials = settings.getCredentials();
            credentials.setEmail(in.get("email", (String)null));
            String bytes = in.get("password", (String)null);
            if (bytes != null) {
                credentials.setPasswordBytes(java.util.Base64.getDecoder().decode(bytes));
            }
            return settings;
        }

        /**
         * Only the encoded password bytes are stored, never the typed password.
         */
        public void write(Object data, ConfigWriter out) {
            Credentials credentials = ((Settings)data).getCredentials();
            if (credentials.getEmail() != null) {
                out.put("email", credentials.getEmail());
            }
            if (credentials.getPasswordBytes() != null) {
                out.put("password", java.util.Base64.getEncoder().encodeToString(credentials.getPasswordBytes()));
            }
        }
    };

    private final NetworkHost network;
    private final Address serverAddress;
    private final SessionChannel channel = new SessionChannel();
    private final ServerList serverList = new ServerList();
    private final MuteList muteList = new MuteList();
    private final Permissions permissions = new Permissions();
    private final List listeners = new ArrayList();
    private FriendManager friendService;
    private Settings settings;
    private LoginResultListener pendingResult;
    private float pendingTime;
    private boolean loggedIn;
    private UUID playerId;
    private UUID sessionId;
    private String nickname;

    /**
     * Without a network host (the port could not be bound) the session stays offline.
     */
    public ConnectionFactory(NetworkHost network) {
        this(network, null);
    }

    public ConnectionFactory(NetworkHost network, Address serverAddress) {
        this.network = network;
        this.serverAddress = serverAddress;
        if (network != null) {
            network.register((byte)ConnectionStage.AUTHENTICATION.ordinal(), this);
        }
    }

    public SessionChannel getChannel() {
        return this.channel;
    }

    public ServerList getServerList() {
        return this.serverList;
    }

    public MuteList getMuteList() {
        return this.muteList;
    }

    public Permissions getPermissions() {
        return this.permissions;
    }

    /**
     * The ChatListener2s of the session's voice and text chat.
     */
    public List getListeners() {
        return this.listeners;
    }

    /**
     * The friends of the logged-in user; null until the friend service is started.
     */
    public FriendManager getFriendService() {
        return this.friendService;
    }

    public Address getServerAddress() {
        return this.serverAddress;
    }

    /**
     * The logged-in player's id, session id and nickname, as the login service sent them.
     */
    public UUID getPlayerId() {
        return this.playerId;
    }

    public UUID getSessionId() {
        return this.sessionId;
    }

    public String getNickname() {
        return this.nickname;
    }

    public boolean isLoggedIn() {
        return this.loggedIn;
    }

    /**
     * True when there is no login service to talk to.
     */
    public boolean isOffline() {
        return this.network == null || this.serverAddress == null;
    }

    /**
     * The remembered login, read from config/login.xml the first time.
     */
    public Settings getSettings() {
        if (this.settings == null) {
            try {
                this.settings = SETTINGS_FILE.exists() ? (Settings)SettingsSaver.load(SETTINGS_FILE, SETTINGS_FORMAT) : new Settings();
            } catch (RuntimeException e) {
                log.error(e, e);
                this.settings = new Settings();
            }
        }
        return this.settings;
    }

    public void saveSettings() {
        SettingsSaver.save(SETTINGS_FILE, this.getSettings(), SETTINGS_FORMAT);
    }

    /**
     * Sends the login; the answer (or the timeout) reaches result on the game thread.
     */
    public void login(String email, String password, LoginResultListener result, LoginStatusListener status) {
        if (this.isOffline()) {
            result.onLoginResult(new LoginResult(false, true, "No connection to the login server."));
            return;
        }
        status.setStatus("Contacting " + this.serverAddress.getHost() + " ...");
        ByteCollector packet = new ByteCollector();
        packet.writeByte(LOGIN);
        packet.writeString(email);
        packet.writeString(password);
        this.send(this.serverAddress, Delivery.GUARANTEED, packet);
        this.pendingResult = result;
        this.pendingTime = 0.0f;
    }

    /**
     * Forgets a login still waiting for its answer.
     */
    public void cancel() {
        this.pendingResult = null;
    }

    public void handlePacket(Address from, PacketBuffer packet) {
        if (!from.equals(this.serverAddress)) {
            log.warn("login packet from unknown address " + from);
            return;
        }
        byte type = packet.readByte();
        if (type == LOGIN_RESULT && this.pendingResult != null) {
            boolean success = packet.readBoolean();
            String message = packet.readString();
            LoginResultListener result = this.pendingResult;
            this.pendingResult = null;
            if (success) {
                this.playerId = new UUID(packet.readLong(), packet.readLong());
                this.sessionId = new UUID(packet.readLong(), packet.readLong());
                this.nickname = packet.readString();
            }
            result.onLoginResult(new LoginResult(success, false, message));
            if (success) {
                this.loggedIn = true;
                this.channel.fireConnect();
            }
        } else if (type == DISCONNECT && this.loggedIn) {
            this.loggedIn = false;
            this.channel.fireDisconnected(new DisconnectEvent(packet.readString(), null));
        }
    }

    /**
     * Runs every frame; times out a login that got no answer.
     */
    public void update(float millis) {
        if (this.pendingResult != null) {
            this.pendingTime += millis;
            if (this.pendingTime > LOGIN_TIMEOUT) {
                LoginResultListener result = this.pendingResult;
                this.pendingResult = null;
                result.onLoginResult(new LoginResult(false, true, "No answer from the login server."));
            }
        }
    }

    /**
     * Logs out; the listeners hear that the session dropped.
     */
    public void disconnect() {
        this.pendingResult = null;
        if (this.loggedIn) {
            ByteCollector packet = new ByteCollector();
            packet.writeByte(LOGOUT);
            this.send(this.serverAddress, Delivery.GUARANTEED, packet);
            this.loggedIn = false;
            this.channel.fireDisconnect();
        }
    }

    public void close() {
        this.disconnect();
    }
}
