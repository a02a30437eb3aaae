package unnamed;

/**
 * Something that turns with an aimer (see DirectionalTargetAI): offset degrees from the aimer's
 * angle.
 */
public interface Follower {
    void follow(Aimer aimer, float offset, float angle);
}
