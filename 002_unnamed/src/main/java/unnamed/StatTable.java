package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * The stat entries a server recorded, in order; a StatKey is an entry's index.
 */
public class StatTable {
    private final List entries = new ArrayList();

    public StatKey register(StatEntry entry) {
        entries.add(entry);
        return new StatKey(entries.size() - 1);
    }
}
