package unnamed;

/**
 * A placed instance of a level profile; its position offsets the profile's shapes into the world.
 */
public class PlacedObject {
    private final Vec2 position;

    public PlacedObject(Vec2 position) {
        this.position = position;
    }

    public Vec2 getPosition() {
        return position;
    }
}
