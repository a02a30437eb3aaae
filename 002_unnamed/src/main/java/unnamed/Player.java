package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * A player connected to a server: its join request, when it was last heard from, and the keys
 * of the stat entries recorded for it.
 */
public class Player {
    private final JoinRequest request;
    private final List statKeys = new ArrayList();
    private long lastHeard = System.currentTimeMillis();

    public Player(JoinRequest request) {
        this.request = request;
    }

    /** A keep-alive arrived. */
    public void refresh() {
        lastHeard = System.currentTimeMillis();
    }

    public List getStatKeys() {
        return statKeys;
    }

    public String toString() {
        return request.getProfile().getNickName();
    }
}
