package unnamed;

import java.util.List;

/**
 * A plane flown by the AI: the velocity it wants, what it collides with, the level and the
 * obstacles it steers round.
 */
public class Agent {
    private final Mover mover;
    private final Vec2 desiredVelocity = new Vec2();
    private final Collider collider;
    private final LevelSource level;
    private final List obstacles;

    public Agent(Mover mover, Collider collider, LevelSource level, List obstacles) {
        this.mover = mover;
        this.collider = collider;
        this.level = level;
        this.obstacles = obstacles;
    }

    public Mover getMover() {
        return mover;
    }

    /** The unit direction it wants to fly in. */
    public Vec2 getDesiredVelocity() {
        return desiredVelocity;
    }

    public Collider getCollider() {
        return collider;
    }

    public LevelSource getLevelSource() {
        return level;
    }

    /** The Obstacle entries. */
    public List getObstacles() {
        return obstacles;
    }
}
