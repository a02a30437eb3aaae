package unnamed;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicReference;

import org.apache.log4j.Logger;

/**
 * The client's session with the login service at the master server's address: it logs the user
 * in and out through its UdpLoginClient, keeps the remembered login (config/login.xml) and the
 * servers the client knows, and tells its channel's listeners when the session connects or drops.
 */
public class ConnectionFactory implements LoginEventListener {
    static final Logger log = Logger.getLogger(ConnectionFactory.class);

    private static final File SETTINGS_FILE = new File("config/login.xml");

    private static final Serializer SETTINGS_FORMAT = new Serializer() {
        public String getName() {
            return "login";
        }

        public Object read(ConfigReader in) {
            Settings settings = new Settings();
            Credentials credentials = settings.getCredentials();
            credentials.setEmail(in.get("email", (String)null));
            String encoded = in.get("password", (String)null);
            if (encoded != null) {
                credentials.setPasswordBytes(java.util.Base64.getDecoder().decode(encoded));
            }
            settings.setPalette(new ImmutablePalette(in.get("seenUnlocks", "")));
            return settings;
        }

        /**
         * The password is stored encoded, never as typed; a plain one (remembered from a field not in
         * password mode, or changed by the account form) is encoded first.
         */
        public void write(Object data, ConfigWriter out) {
            Credentials credentials = ((Settings)data).getCredentials();
            if (credentials.getEmail() != null) {
                out.put("email", credentials.getEmail());
            }
            byte[] password = credentials.getPassword() != null ? Codec.encode(credentials.getPassword()) : credentials.getPasswordBytes();
            if (password != null) {
                out.put("password", java.util.Base64.getEncoder().encodeToString(password));
            }
            out.put("seenUnlocks", ((Settings)data).getPalette().toString());
        }
    };

    private final NetworkHost network;
    private final Address serverAddress;
    private final UdpLoginClient loginClient = new UdpLoginClient(this);
    private final SessionChannel channel = new SessionChannel();
    private final ServerList serverList = new ServerList();
    private final MuteList muteList = new MuteList();
    private final Permissions permissions = new Permissions();
    private final VersionInfo versionInfo = new VersionInfo();
    private final ServerStatus serverStatus;
    private final List listeners = new ArrayList();
    private FriendManager friendService;
    private final Scheduler scheduler = new Scheduler();
    /** The logged-in account, as the login service sent it. */
    Account account;
    /** An error the service answered instead of a response; null when there is none. */
    ServerMessage lastError;
    private Settings settings;
    private LoginResultListener pendingResult;
    /**
     * Set on loginClient's threads; update hands them on on the game thread.
     */
    private final AtomicReference answer = new AtomicReference();
    private final AtomicReference dropped = new AtomicReference();
    private boolean loggedIn;
    /** Before a login: the ids and name of a player not signed in. */
    private UUID playerId = Player2.DEFAULT_ID;
    private UUID sessionId = Player2.DEFAULT_ID;
    private String nickname = "Player";

    /**
     * Without a network host (the port could not be bound) the session stays offline.
     */
    public ConnectionFactory(NetworkHost network) {
        this(network, null);
    }

    public ConnectionFactory(NetworkHost network, Address serverAddress) {
        this.network = network;
        this.serverAddress = serverAddress;
        this.loginClient.setAuthServers(new ServerInfo(Collections.singletonList(serverAddress)));
        this.loginClient.addListener(this);
        this.serverStatus = new ServerStatus(this.isOffline() ? null : serverAddress);
        if (network != null) {
            network.register((byte)ConnectionStage.SERVER_LIST.ordinal(), this.serverStatus);
            network.register((byte)ConnectionStage.PING.ordinal(), this.serverStatus);
        }
    }

    public SessionChannel getChannel() {
        return this.channel;
    }

    /**
     * The server list of the master server (the sign-in service) and the servers' answers.
     */
    public ServerStatus getServerStatus() {
        return this.serverStatus;
    }

    /**
     * The game version of this client, set when the session is made.
     */
    public VersionInfo getVersionInfo() {
        return this.versionInfo;
    }

    public boolean hasVersionInfo() {
        return this.versionInfo.getVersion() != null;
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

    public Account getAccount() {
        return this.account;
    }

    /**
     * Runs tasks off the game thread and their onComplete on it.
     */
    public Scheduler getScheduler() {
        return this.scheduler;
    }

    /**
     * Sends an account request (see LoginPackets) to the login service and waits for the answer.
     */
    public ServerMessage sendRequest(Attachment request) throws IOException {
        if (this.isOffline()) {
            throw new IOException("No connection to the login server.");
        }
        return this.loginClient.request(request);
    }

    /**
     * An account request: its name, the account's e-mail, the other fields.
     */
    public static Attachment createRequest(String name, String email, String[] fields) {
        Attachment request = new Attachment();
        request.setName(name);
        request.setLabel(email);
        request.setData(String.join("\n", fields).getBytes(java.nio.charset.StandardCharsets.UTF_8));
        return request;
    }

    /**
     * The logged-in player as friends see them.
     */
    public PlayerProfile getProfile() {
        return new PlayerProfile(this.playerId, this.nickname);
    }

    /**
     * Whether friends cannot reach this client directly; the session does not test it, so it
     * says no.
     */
    public boolean isFirewalled() {
        return false;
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

    /**
     * The file holds the remembered password: it is made readable by its owner alone before
     * anything is written to it.
     */
    public void saveSettings() {
        try {
            SETTINGS_FILE.getAbsoluteFile().getParentFile().mkdirs();
            SETTINGS_FILE.createNewFile();
        } catch (IOException e) {
            log.error(e, e);
        }
        SETTINGS_FILE.setReadable(false, false);
        SETTINGS_FILE.setReadable(true, true);
        SettingsSaver.save(SETTINGS_FILE, this.getSettings(), SETTINGS_FORMAT);
    }

    /**
     * Logs in with loginClient on an EventHub thread (its connect blocks); the answer (or the
     * timeout) reaches result on the game thread, in update.
     */
    public void login(String email, String password, LoginResultListener result, LoginStatusListener status) {
        if (this.isOffline()) {
            result.onLoginResult(new LoginResult(false, true, "No connection to the login server."));
            return;
        }
        status.setStatus("Contacting " + this.serverAddress.getHost() + " ...");
        Credentials credentials = new Credentials();
        credentials.setEmail(email);
        credentials.setPassword(password);
        this.getSettings().setCredentials(credentials);
        this.pendingResult = result;
        EventHub.post(new Runnable() {
            public void run() {
                ConnectionFactory.this.answer.set(ConnectionFactory.this.loginClient.connect());
            }
        });
    }

    /**
     * Forgets a login still waiting for its answer.
     */
    public void cancel() {
        this.pendingResult = null;
    }

    public void onDisconnected(DisconnectEvent event) {
        this.dropped.set(event);
    }

    public void onFloodWarning(DisconnectEvent event) {
    }

    /**
     * Runs every frame: hands on loginClient's answer and the session's end, and lets loginClient
     * send its keep-alives.
     */
    public void update(float millis) {
        DisconnectEvent event = (DisconnectEvent)this.dropped.getAndSet(null);
        if (event != null && this.loggedIn) {
            this.loggedIn = false;
            this.channel.fireDisconnected(event);
        }
        LoginResponse answer = (LoginResponse)this.answer.getAndSet(null);
        LoginResultListener result = this.pendingResult;
        if (answer != null && result != null) {
            this.pendingResult = null;
            if (answer.isSuccess()) {
                this.playerId = answer.getUserInfo().getVaporId();
                this.sessionId = answer.getSession().getPrivateSessionId();
                this.nickname = answer.getUserInfo().getNickName();
                this.account = answer.account;
            }
            result.onLoginResult(new LoginResult(answer.isSuccess(), answer.isServersExhausted(), answer.getMessage()));
            if (answer.isSuccess()) {
                this.loggedIn = true;
                this.startFriendService();
                this.channel.fireConnect();
            }
        }
        this.loginClient.update(millis);
        this.scheduler.update();
        this.serverStatus.tick();
    }

    /**
     * The friend service of the session talks to the login service's address on the FRIEND
     * channel, and first asks it for the friends.
     */
    private void startFriendService() {
        if (this.friendService == null) {
            this.friendService = new FriendManager(this);
            this.network.register((byte)ConnectionStage.FRIEND.ordinal(), this.friendService);
        }
        this.friendService.reset();
        this.friendService.setServers(new ServerInfo(Collections.singletonList(this.serverAddress)));
        this.friendService.setLocalHello(new HelloMessage(this.playerId));
        this.friendService.requestFriends();
    }

    /**
     * Logs out; the listeners hear that the session dropped.
     */
    public void disconnect() {
        this.pendingResult = null;
        if (this.loggedIn) {
            this.loginClient.logout(new LogoutRequest(this.sessionId));
            this.loggedIn = false;
            this.channel.fireDisconnect();
        }
    }

    public void close() {
        this.disconnect();
    }
}
