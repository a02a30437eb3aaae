package unnamed;

/**
 * A placed instance of a level profile; its position offsets the profile's shapes into the world.
 */
public class PlacedObject {
    private final Vec2 position;
    /** The index of the team it belongs to in Team.ALL; -1 for none. */
    private final int team;

    public PlacedObject(Vec2 position) {
        this(position, -1);
    }

    public PlacedObject(Vec2 position, int team) {
        this.position = position;
        this.team = team;
    }

    public int getTeam() {
        return team;
    }

    public Vec2 getPosition() {
        return position;
    }
}
