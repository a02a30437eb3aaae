package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.apache.log4j.Logger;

/**
 * Network channel 71: the client's session with a game server. Holds the server joined (current)
 * and the one to join next with their passwords, the world store of the game in play, and the spawn
 * requests to send on the next network flush. From the server it takes the game's packets
 * (PacketType PLAYER, SPAWN, POSE, CHAT, ROUND) to the game screen; on each flush it sends the
 * local player's state changes and chat lines (posted to the EventBus), its spawns, and its
 * plane's pose (position and turn as RotationController writes them, then the throttle, 0 to 600,
 * as ThrottleLink writes it). Other planes take the poses received through a RotationController
 * each, which moves them there by the next tick.
 */
public class GameSession extends PacketHandlerBase {
    private static final Logger LOG = Logger.getLogger(GameSession.class);

    private final GameInstance game;
    private final WorldStore world = new WorldStore();
    private final List spawnQueue = new ArrayList();
    /** The RotationController of each other player's plane, by player id. */
    private final Map poses = new HashMap();
    private GameServer current;
    private String currentPassword;
    private GameServer next;
    private String nextPassword;
    private boolean inGame;

    public GameSession(GameInstance game) {
        this.game = game;
    }

    /**
     * A packet from the current server means the join went through.
     */
    @Override
    public void handlePacket(Address from, PacketBuffer packet) {
        if (current != null && from.equals(current.getAddress())) {
            inGame = true;
            GameScreen screen = game.getScreenManager().getPlayScreen();
            if (screen.getLevel() != null) {
                try {
                    handleGamePacket(screen, packet);
                } catch (Exception e) {
                    LOG.error(e, e);
                }
            }
        }
    }

    private void handleGamePacket(GameScreen screen, PacketBuffer packet) throws Exception {
        PacketType type = ConnectionHandler.readType(packet);
        if (type == PacketType.ROUND) {
            readRound(screen, packet);
            return;
        }
        int id = packet.readBits(8);
        if (type == PacketType.CHAT) {
            boolean team = packet.readBoolean();
            screen.onChatMessage(id, team, packet.readString());
            return;
        }
        if (type == PacketType.PLAYER && !packet.readBoolean()) {
            screen.onPlayerStateChanged(false, id, null);
            return;
        }
        byte[] bytes = new byte[packet.readBits(16)];
        packet.read(bytes);
        PacketBuffer data = new PacketBuffer(bytes);
        Player2 player = screen.getPlayerOrDefault(id);
        if (type == PacketType.PLAYER) {
            Team team = Team.byIndex(data.readRanged(-1, 3));
            String name = data.readString();
            Loadout loadout = (Loadout) Loadout.CODEC.decode(data);
            screen.onPlayerStateChanged(true, id, new PlayerState(new AliasablePlayer((UUID) Serializers.UUID_SERIALIZER.readValue(packet), name), loadout, team, RankTable.defaultRank()));
        } else if (type == PacketType.SPAWN && player != Player2.NONE) {
            Mover mover = PlaneType.spawn(game, (Loadout) Loadout.CODEC.decode(data), id, player.getState().getTeam());
            mover.getPosition().set(data.readFloat(), data.readFloat());
            mover.setRotation(data.readFloat());
            player.setEntity(mover);
            poses.remove(Integer.valueOf(id));
        } else if (type == PacketType.POSE && player != Player2.NONE) {
            // A plane that spawned before this client joined is first seen here.
            if (player.getEntity() == null || !player.getEntity().isAlive()) {
                player.setEntity(PlaneType.spawn(game, player.getState().getLoadout(), id, player.getState().getTeam()));
                poses.remove(Integer.valueOf(id));
            }
            RotationController pose = (RotationController) poses.get(Integer.valueOf(id));
            if (pose == null) {
                pose = new RotationController(new Ship(player.getEntity(), screen.getLevel().getWorld()));
                poses.put(Integer.valueOf(id), pose);
            }
            pose.readState(data);
            Host host = new Host();
            new ThrottleLink(host, host).readStateValue(data);
            Mover plane = player.getEntity();
            plane.setThrottle(host.throttle / 600f);
            // the copy does not fly itself: its velocity (which its shots carry) is the pose's
            // heading at the throttle's speed, not the sum of its shots' recoils
            plane.setMotion(plane, Mover.MIN_SPEED + plane.getThrottle() * (Mover.MAX_SPEED - Mover.MIN_SPEED), plane.getAngle());
        } else if (type == PacketType.FIRE && player.getEntity() instanceof Soldier && player.getEntity().isAlive()) {
            Soldier plane = (Soldier) player.getEntity();
            int slot = data.readBits(2);
            (slot == 2 ? plane.powerup : slot == 1 ? plane.secondary : plane.weapon).reset();
            if (slot == 2) {
                plane.powerup = null;
            }
        } else if (type == PacketType.HIT && player.getEntity() != null && player.getEntity().isAlive()) {
            Player2 shooter = screen.getPlayerOrDefault(data.readBits(8));
            Mover plane = player.getEntity();
            if (plane.damage(plane.getHealth() - data.readFloat())) {
                screen.onChatMessage(-1, false, player.getName() + " was shot down by " + shooter.getName());
            }
        }
    }

    /** Whether the round is over, then the seconds left of it or until the next one. */
    static void readRound(GameScreen screen, DataInput packet) {
        boolean over = packet.readBoolean();
        Duration time = Units.seconds(packet.readBits(16));
        Round round = screen.getLevel().getRound();
        if (over && !round.isRoundOver()) {
            round.end(new RoundEndSequence(time), time);
            screen.onRoundStart();
        } else if (!over && round.isRoundOver()) {
            screen.startRound();
        }
    }

    public void setCurrent(GameServer server, String password) {
        current = server;
        currentPassword = password;
        inGame = false;
    }

    public void clearCurrent() {
        setCurrent(null, null);
        spawnQueue.clear();
        poses.clear();
        game.getEventBus().setConnected(false, false);
    }

    public GameServer getCurrentServer() {
        return current;
    }

    public void setNext(GameServer server, String password) {
        next = server;
        nextPassword = password;
    }

    public GameServer getNextServer() {
        return next;
    }

    public String getNextPassword() {
        return nextPassword;
    }

    public boolean isInGame() {
        return inGame;
    }

    public WorldStore getWorld() {
        return world;
    }

    public void queueSpawn(SpawnRequest request) {
        spawnQueue.add(request);
    }

    /** Moves the other planes a step towards their poses. */
    public void tick() {
        for (Iterator i = poses.values().iterator(); i.hasNext();) {
            ((RotationController) i.next()).stepRotation();
        }
    }

    /**
     * Sends the local player's state changes and chat lines, the queued spawn requests and the
     * pose of the local plane to the current server. Other events of the bus are dropped.
     */
    public void flush() {
        List events = game.getEventBus().drain();
        if (current != null && game.getEventBus().isConnected()) {
            GameScreen screen = game.getScreenManager().getPlayScreen();
            for (int i = 0; i < events.size(); i++) {
                Object event = events.get(i);
                if (event instanceof PlayerUpdateEvent) {
                    PlayerState state = ((PlayerUpdateEvent) event).getState();
                    // Applied here at once, so a spawn right after a team change uses the new team.
                    screen.onPlayerStateChanged(true, ((PlayerUpdateEvent) event).getPlayerId(), state);
                    ByteCollector data = new ByteCollector();
                    data.writeRanged(-1, 3, Team.ALL.indexOf(state.getTeam()));
                    data.writeString(state.getIdentity().getDisplayName());
                    try {
                        Loadout.CODEC.encode(state.getLoadout(), data);
                    } catch (java.io.IOException e) {
                        throw new IllegalStateException(e);
                    }
                    sendData(PacketType.PLAYER, data);
                } else if (event instanceof ProxyEntity) {
                    // The local plane fires; the others fire its copy.
                    ((ProxyEntity) event).update();
                    ByteCollector data = new ByteCollector();
                    Mover plane = screen.getChaseTarget();
                    // the weapon fired: 0 the gun, 1 the secondary, 2 the homing missile held (spent)
                    Component2 fired = ((ProxyEntity) event).getComponent();
                    int slot = !(plane instanceof Soldier) ? 0 : fired == ((Soldier) plane).secondary ? 1 : fired == ((Soldier) plane).powerup ? 2 : 0;
                    if (slot == 2) {
                        ((Soldier) plane).powerup = null;
                    }
                    data.writeBits(2, slot);
                    sendData(PacketType.FIRE, data);
                } else if (event instanceof ChatLine) {
                    ByteCollector packet = ConnectionHandler.createPacket(PacketType.CHAT);
                    packet.writeBoolean(((ChatLine) event).isTeam());
                    packet.writeString(((ChatLine) event).getText());
                    send(current.getAddress(), Delivery.GUARANTEED_ORDER, packet);
                }
            }
            for (int i = 0; i < spawnQueue.size(); i++) {
                ByteCollector data = new ByteCollector();
                ((SpawnRequest) spawnQueue.get(i)).write(data);
                sendData(PacketType.SPAWN, data);
            }
            Mover plane = screen.getChaseTarget();
            if (plane != null && plane.isAlive() && spawnQueue.isEmpty()) {
                ByteCollector data = new ByteCollector();
                new RotationController(new Ship(plane, screen.getLevel().getWorld())).writeState(data);
                Host host = new Host();
                host.throttle = Math.round(plane.getThrottle() * 600);
                new ThrottleLink(host, host).writeState(data);
                sendData(PacketType.POSE, data);
            } else if (spawnQueue.isEmpty()) {
                // no plane in the air (choosing a loadout, shot down): the server still hears it
                send(current.getAddress(), Delivery.NON_GUARANTEED, ConnectionHandler.createPacket(PacketType.KEEP_ALIVE));
            }
        }
        spawnQueue.clear();
    }

    /** Tells the others the local plane was hit by the player's shot, with the health left. */
    public void sendHit(int shooterId, float health) {
        if (current != null && game.getEventBus().isConnected()) {
            ByteCollector data = new ByteCollector();
            data.writeBits(8, shooterId);
            data.write(health);
            sendData(PacketType.HIT, data);
        }
    }

    /** A packet of the type with the data as a 16-bit byte count and the bytes. */
    private void sendData(PacketType type, ByteCollector data) {
        ByteCollector packet = ConnectionHandler.createPacket(type);
        byte[] bytes = data.toByteArray();
        packet.writeBits(16, bytes.length);
        packet.write(bytes);
        send(current.getAddress(), Delivery.GUARANTEED_ORDER, packet);
    }
}
