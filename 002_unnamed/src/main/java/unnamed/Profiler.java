package unnamed;

import java.util.LinkedList;

/**
 * Keeps the last network statistics recorded, one per tick.
 */
public class Profiler {
    private final int size;
    private final LinkedList records = new LinkedList();

    public Profiler(int size) {
        this.size = size;
    }

    public void record(Object stats) {
        records.addLast(stats);
        if (records.size() > size) {
            records.removeFirst();
        }
    }
}
