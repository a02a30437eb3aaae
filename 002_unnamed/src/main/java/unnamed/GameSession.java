package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * Network channel 71: the client's session with a game server. Holds the server joined (current)
 * and the one to join next with their passwords, the world store of the game in play, and the spawn
 * requests to send on the next network flush.
 */
public class GameSession extends PacketHandlerBase {
    private final GameInstance game;
    private final WorldStore world = new WorldStore();
    private final List spawnQueue = new ArrayList();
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
    }

    public GameServer getCurrentTask() {
        return current;
    }

    public void setNext(GameServer server, String password) {
        next = server;
        nextPassword = password;
    }

    public GameServer getNextTask() {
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

    public void tick() {
    }

    /**
     * Sends the queued spawn requests to the current server.
     */
    public void flush() {
        if (current != null) {
            for (int i = 0; i < spawnQueue.size(); i++) {
                ByteCollector packet = new ByteCollector();
                ((SpawnRequest) spawnQueue.get(i)).write(packet);
                send(current.getAddress(), Delivery.GUARANTEED, packet);
            }
        }
        spawnQueue.clear();
    }
}
