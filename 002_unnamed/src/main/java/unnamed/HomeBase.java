package unnamed;

/**
 * A team's home base in a level.
 */
public class HomeBase extends PlacedObject {
    public HomeBase(Vec2 position, int team) {
        super(position, team);
    }
}
