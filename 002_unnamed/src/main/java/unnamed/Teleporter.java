package unnamed;

/**
 * A teleporter placed in a level.
 */
public class Teleporter extends PlacedObject {
    public Teleporter(Vec2 position, int team) {
        super(position, team);
    }
}
