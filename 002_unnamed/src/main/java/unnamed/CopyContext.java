package unnamed;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Where copies made by Cloner get their new ids, and the world they are added to.
 */
public class CopyContext {
    private final AtomicInteger ids;
    private final List world;

    public CopyContext(AtomicInteger ids, List world) {
        this.ids = ids;
        this.world = world;
    }

    public int nextId() {
        return ids.incrementAndGet();
    }

    public void add(Object copy) {
        world.add(copy);
    }
}
