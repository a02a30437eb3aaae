package unnamed;

/**
 * A place in the level where planes of a team enter, facing an angle. A null team takes anyone.
 */
public class SpawnPoint {
    private final Vec2 position;
    private final float angle;
    private final Team team;

    public SpawnPoint(Vec2 position, float angle, Team team) {
        this.position = position;
        this.angle = angle;
        this.team = team;
    }

    public Vec2 getPosition() {
        return position;
    }

    public float getAngle() {
        return angle;
    }

    public Team getTeam() {
        return team;
    }

    public boolean accepts(Team t) {
        return team == null || team.equals(t);
    }
}
