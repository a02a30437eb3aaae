package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * The state a server keeps of its game: the players and the recorded stats.
 */
public class PacketInfo {
    private final List players = new ArrayList();
    private final StatTable statTable = new StatTable();

    /** The Player entries. */
    public List getPlayers() {
        return players;
    }

    public StatTable getStatTable() {
        return statTable;
    }
}
