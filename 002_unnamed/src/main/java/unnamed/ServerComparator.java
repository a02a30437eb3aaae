package unnamed;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;

/**
 * Orders servers by one property, ascending or reversed. Names and maps go alphabetically
 * ignoring case, players and ping by number, version by its text, and open servers before
 * private ones. Favourite and hidden state belong to the browser (FavoriteComparator and
 * FlagComparator, which begin every chain), and the list tells nothing of where friends play,
 * so FAVORITE, HIDDEN and FRIEND find all servers equal.
 */
public class ServerComparator implements Comparator {
    public static final ServerComparator DEFAULT_ORDER = new ServerComparator(PingMode.NAME, null, false);
    public static final ServerComparator PING_ORDER = new ServerComparator(PingMode.PING, null, false);
    /** Most players first. */
    public static final ServerComparator FULL_ORDER = new ServerComparator(PingMode.PLAYERS, null, true);
    public static final ServerComparator EMPTY_ORDER = new ServerComparator(PingMode.PLAYERS, null, false);
    public static final ServerComparator VERSION_ORDER = new ServerComparator(PingMode.VERSION, null, false);
    public static final ServerComparator PASSWORD_ORDER = new ServerComparator(PingMode.PASSWORD, null, false);
    public static final ServerComparator FAVORITE_ORDER = new ServerComparator(PingMode.FAVORITE, null, false);
    public static final ServerComparator HIDDEN_ORDER = new ServerComparator(PingMode.HIDDEN, null, false);

    private final PingMode mode;
    private final ConnectionFactory session;
    private final boolean reversed;

    public ServerComparator(PingMode mode, ConnectionFactory session, boolean reversed) {
        this.mode = mode;
        this.session = session;
        this.reversed = reversed;
    }

    /**
     * The chain with its last comparator replaced by this one; the column listeners sort with it.
     */
    public ArrayList replaceLast(Collection chain) {
        ArrayList list = new ArrayList(chain);
        list.set(list.size() - 1, this);
        return list;
    }

    public int compare(Object o1, Object o2) {
        GameServer a = (GameServer)o1;
        GameServer b = (GameServer)o2;
        int order;
        switch (mode) {
            case NAME:
                order = String.valueOf(a.getName()).compareToIgnoreCase(String.valueOf(b.getName()));
                break;
            case MAP:
                order = String.valueOf(a.getMap()).compareToIgnoreCase(String.valueOf(b.getMap()));
                break;
            case PLAYERS:
                order = a.getPlayers() - b.getPlayers();
                break;
            case PING:
                order = a.getPing() - b.getPing();
                break;
            case VERSION:
                order = String.valueOf(a.getVersion()).compareTo(String.valueOf(b.getVersion()));
                break;
            case PASSWORD:
                order = (a.isPrivate() ? 1 : 0) - (b.isPrivate() ? 1 : 0);
                break;
            default:
                order = 0;
        }
        return reversed ? -order : order;
    }
}
