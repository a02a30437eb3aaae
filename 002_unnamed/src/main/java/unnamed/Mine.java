package unnamed;

/**
 * A mine placed in a level; it belongs to a team, or to none.
 */
public class Mine extends PlacedObject {
    public Mine(Vec2 position, int team) {
        super(position, team);
    }
}
