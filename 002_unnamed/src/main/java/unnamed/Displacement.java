package unnamed;

/**
 * A move applied to an object in the map editor.
 */
public class Displacement {
    public final Vec2 offset;

    public Displacement(Vec2 offset) {
        this.offset = new Vec2(offset);
    }

    public Displacement(Displacement d) {
        this(d.offset);
    }
}
