/*
 * Keeps the favourite servers keyed by the text of their address, in the order they were added.
 * The FORMAT serializer reads and writes the whole map and passes each entry to ENTRY as a
 * two-string array {address, hidden}. Each public query and change method is synchronized on the
 * list.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The servers the user tagged as favourites, by address (host:port), each marked hidden or not.
 * Saved as config/tagged_servers.xml in FORMAT: a server element with address and hidden for
 * each.
 */
public class FavoriteList {
    public static final Serializer FORMAT = new Serializer() {
        public String getName() {
            return "taggedServers";
        }

        public Object read(ConfigReader in) {
            FavoriteList list = new FavoriteList();
            for (Iterator i = in.readList("server", ENTRY).iterator(); i.hasNext();) {
                String[] entry = (String[])i.next();
                // Boolean.valueOf gives true only for the text "true" in any case, so any other
                // hidden text reads as not hidden. A repeated address keeps its first position and
                // takes the last entry's flag.
                list.tagged.put(entry[0], Boolean.valueOf(entry[1]));
            }
            return list;
        }

        public void write(Object data, ConfigWriter out) {
            List entries = new ArrayList();
            for (Iterator i = ((FavoriteList)data).tagged.entrySet().iterator(); i.hasNext();) {
                Map.Entry e = (Map.Entry)i.next();
                entries.add(new String[] {(String)e.getKey(), e.getValue().toString()});
            }
            out.writeList("server", entries, ENTRY);
        }
    };

    /** One server: {address, hidden}. */
    private static final Serializer ENTRY = new Serializer() {
        public String getName() {
            return "server";
        }

        public Object read(ConfigReader in) {
            return new String[] {in.get("address", ""), in.get("hidden", "false")};
        }

        public void write(Object data, ConfigWriter out) {
            out.put("address", ((String[])data)[0]);
            out.put("hidden", ((String[])data)[1]);
        }
    };

    /** Address text to hidden (Boolean). */
    private final Map tagged = new LinkedHashMap();

    private static String key(GameServer server) {
        // Two servers count as the same favourite when their addresses print as the same text.
        return String.valueOf(server.getAddress());
    }

    public synchronized void add(GameServer server) {
        // Adding a server that is already tagged leaves its hidden flag as it was.
        if (!tagged.containsKey(key(server))) {
            tagged.put(key(server), Boolean.FALSE);
        }
    }

    public synchronized void remove(GameServer server) {
        tagged.remove(key(server));
    }

    public synchronized boolean contains(GameServer server) {
        return tagged.containsKey(key(server));
    }

    public synchronized void toggle(GameServer server) {
        // Calls the other synchronized methods while holding the same lock, which works because
        // Java monitors are reentrant.
        if (contains(server)) {
            remove(server);
        } else {
            add(server);
        }
    }

    public synchronized boolean isHidden(GameServer server) {
        // An untagged server has no entry, so get returns null and the server reads as not hidden.
        return Boolean.TRUE.equals(tagged.get(key(server)));
    }

    public synchronized void unhide(GameServer server) {
        // Only tagged servers are touched, so unhide never adds a server to the list.
        if (contains(server)) {
            tagged.put(key(server), Boolean.FALSE);
        }
    }
}
