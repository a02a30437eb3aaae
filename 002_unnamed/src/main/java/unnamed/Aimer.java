package unnamed;

/**
 * Something that aims, such as a turret: the angle it aims at, and whether it is in play (see
 * DirectionalTargetAI).
 */
public interface Aimer {
    /** The angle between the aim and the follower's facing when the offset is used. */
    float offsetAngle = 0f;

    boolean isActive();

    /** Brings the aim up to date. */
    void refresh();

    float getAngle();
}
