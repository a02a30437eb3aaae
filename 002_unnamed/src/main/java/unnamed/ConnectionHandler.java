package unnamed;

import java.net.InetAddress;

import org.apache.log4j.Logger;

/**
 * The client side of the join protocol with a game server (channel 70). Every packet starts with
 * its PacketType as a byte. JOIN asks to join (version, secret code, level in 7 bits, then the
 * JoinRequest) and is answered by JOIN (accepted, and the reason when refused); the server then
 * sends LOAD (seed in 16 bits, the map list) to start the level, which the client answers with
 * LOAD (the map list) once loaded, and then LEVEL (the LevelDataPacket, the player's id in 8 bits
 * and the round, as GameSession.readRound reads it), which opens the game screen on the level;
 * KEEP_ALIVE, which is answered in kind, and DISCONNECT (reason).
 */
public class ConnectionHandler extends PacketHandlerBase {
    private static final Logger log = Logger.getLogger(ConnectionHandler.class);

    private final GameInstance game;
    private ConnectionFactory offline;

    public ConnectionHandler(GameInstance game) {
        this.game = game;
    }

    /** The session of the login; before one (a test-level join), a player not signed in. */
    private ConnectionFactory getSession() {
        if (this.game.hasSession()) {
            return this.game.getSession();
        }
        if (this.offline == null) {
            this.offline = new ConnectionFactory(null);
        }
        return this.offline;
    }

    public static ByteCollector createPacket(PacketType type) {
        ByteCollector packet = new ByteCollector();
        packet.writeByte((byte)type.ordinal());
        return packet;
    }

    public static PacketType readType(PacketBuffer packet) {
        return PacketType.values()[packet.readByte()];
    }

    /**
     * Sends a join request to the server; a null secret code is sent empty.
     */
    public void notifyJoin(Address server, String secretCode) {
        ConnectionFactory session = getSession();
        ByteCollector packet = createPacket(PacketType.JOIN);
        packet.writeString(String.valueOf(this.game.getResourceVersion()));
        packet.writeString(secretCode == null ? "" : secretCode);
        packet.writeBits(7, session.getSettings().getProgress().getLevel());
        PlayerProfile profile = new PlayerProfile(session.getPlayerId(), session.getNickname());
        // The server replaces the address with the one the packet came from.
        InetAddress loopback = InetAddress.getLoopbackAddress();
        Address self = new Address(loopback.getHostAddress(), loopback, this.game.getOptions().getServerPort().getPort());
        JoinRequest.codec.write(new JoinRequest(profile, session.getSessionId(), self), packet);
        this.send(server, Delivery.GUARANTEED_ORDER, packet);
    }

    /**
     * Tells the server the level's maps are loaded, with the list of maps loaded.
     */
    public void sendLoaded(Address server, ResourceList maps) {
        ByteCollector packet = createPacket(PacketType.LOAD);
        ResourceList.codec.write(maps, packet);
        this.send(server, Delivery.GUARANTEED_ORDER, packet);
    }

    /**
     * Opens the game screen on the level sent, builds its world, and enters it as the player of
     * the id sent, a spectator until a team is chosen; the server is told the player's state.
     */
    private void enterLevel(ConnectionController controller, GameServer server, PacketBuffer packet) {
        LevelDataPacket level = new LevelDataPacket(this.game);
        level.readData(packet);
        GameScreen screen = controller.getPlayScreen();
        // A restart of the level sends it again: the old one is stopped first, as a join does.
        if (screen.getLevel() != null) {
            screen.stopLevel();
        }
        controller.onWorldChange(new LevelInfo(), this.game.getAssets());
        level.load();
        screen.getLevel().getWorld().build();
        ActiveServer hosted = ServerRegistry.getActiveServer();
        if (hosted != null && hosted.getSettings().getMap() != null && hosted.getAddress().equals(server.getAddress())) {
            screen.getLevel().startTraining();
        }
        this.game.getEventBus().setConnected(true, server.getAddress().isLoopback());
        controller.setPlayerStatus(server);
        screen.startRound();
        int id = packet.readBits(8);
        ConnectionFactory session = getSession();
        PlayerState state = new PlayerState(new AliasablePlayer(session.getPlayerId(), session.getNickname()),
                screen.getCurrentLoadout(), Team.SPECTATOR, RankTable.defaultRank());
        screen.onPlayerStateChanged(true, id, state);
        screen.setLocalPlayer(id, Team.SPECTATOR);
        // The round is read after the local player is set: a join in the pause between rounds ends it at once.
        GameSession.readRound(screen, packet);
        this.game.getEventBus().post(new PlayerUpdateEvent(this.game, true, id, state));
    }

    /** Tells the server the player leaves; the server frees the slot. */
    public void sendDisconnect(Address server) {
        ByteCollector packet = createPacket(PacketType.DISCONNECT);
        packet.writeString("");
        this.send(server, Delivery.GUARANTEED_ORDER, packet);
    }

    public void handlePacket(Address from, PacketBuffer packet) {
        ConnectionController controller = this.game.getScreenManager();
        GameSession gameSession = this.game.getGameSession();
        GameServer server = gameSession.getCurrentServer();
        PacketType type = readType(packet);
        // Past the join's answer only the current server is heard: one left times the player out.
        if (type != PacketType.JOIN && (server == null || !server.getAddress().equals(from))) {
            return;
        }
        switch (type) {
            case JOIN:
                boolean accepted = packet.readBoolean();
                GameServer next = gameSession.getNextServer();
                if (next != null && next.getAddress().equals(from)) {
                    // The auto-join's server: accepted, it becomes the current one (the join was
                    // sent) and the auto-join ends; refused, checkAutoJoin asks again.
                    if (accepted) {
                        String nextPassword = gameSession.getNextPassword();
                        controller.cancelAutoJoin();
                        controller.connectAndJoin(next, nextPassword, false);
                    }
                } else if (!accepted && server != null) {
                    // A refused server is not the current one: joining it again asks again.
                    gameSession.setCurrent(null, null);
                    controller.showJoinFailure(server, "", packet.readString());
                }
                break;
            case LOAD:
                int seed = packet.readBits(16);
                ResourceList maps = (ResourceList)ResourceList.codec.read(packet);
                controller.openServerScreen(from, seed, maps);
                break;
            case LEVEL:
                enterLevel(controller, server, packet);
                break;
            case KEEP_ALIVE:
                this.send(from, Delivery.GUARANTEED, createPacket(PacketType.KEEP_ALIVE));
                break;
            case DISCONNECT:
                controller.disconnect(packet.readString());
                break;
            default:
                log.warn("unexpected packet from " + from);
        }
    }
}
