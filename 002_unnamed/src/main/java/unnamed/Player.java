package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * A player connected to a server: its join request, when it was last heard from, and the keys
 * of the stat entries recorded for it.
 */
public class Player {
    private final JoinRequest request;
    private final List statKeys = new ArrayList();
    private long lastHeard = System.currentTimeMillis();
    private final int id;
    /** The last state the player sent (PacketType.PLAYER: team, name, loadout); null before. */
    byte[] state;
    int team = -1;

    public Player(JoinRequest request, int id) {
        this.request = request;
        this.id = id;
    }

    /** The player's number in the game, 0 to 255. */
    public int getId() {
        return id;
    }

    /** The account id the player joined with; Player2.DEFAULT_ID when not signed in. */
    public UUID getPlayerId() {
        return request.getPlayerId();
    }

    public Address getAddress() {
        return request.getAddress();
    }

    /** A keep-alive arrived. */
    public void refresh() {
        lastHeard = System.currentTimeMillis();
    }

    /** Milliseconds since the player was last heard from. */
    public long getSilence() {
        return System.currentTimeMillis() - lastHeard;
    }

    public List getStatKeys() {
        return statKeys;
    }

    public String toString() {
        return request.getProfile().getNickName();
    }
}
