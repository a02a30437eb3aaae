package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * The components of the world in play, each known by its index. Entities keep a ComponentHandle
 * holding that index, and write and read it when a level is saved and loaded.
 */
public class WorldStore {
    private final List components = new ArrayList();

    /** The handle of a component, which is added on first use. */
    public ComponentHandle lookup(Object component) {
        int id = components.indexOf(component);
        if (id < 0) {
            components.add(component);
            id = components.size() - 1;
        }
        return new ComponentHandle(id);
    }

    public ComponentHandle lookup(DataInput in, Class type) {
        return new ComponentHandle(in.readInt());
    }

    public void put(DataOutput out, ComponentHandle handle) {
        out.writeInt(handle.getId());
    }

    public Object get(int id) {
        return components.get(id);
    }
}
