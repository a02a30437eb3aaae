package unnamed;

import java.util.Collection;

/**
 * A named profile of a level: its shapes and the places where it is put.
 */
public class ConfigProfile {
    private final String name;
    private final Collection shapes;
    private final Collection instances;

    public ConfigProfile(String name, Collection shapes, Collection instances) {
        this.name = name;
        this.shapes = shapes;
        this.instances = instances;
    }

    public String getName() {
        return name;
    }

    /** The PathShapes of this profile. */
    public Collection getShapes() {
        return shapes;
    }

    /** The PlacedObjects where this profile is put. */
    public Collection getInstances() {
        return instances;
    }
}
