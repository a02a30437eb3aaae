package unnamed;

/**
 * Something with a place and motion in the world that effects follow, such as a plane.
 */
public interface Body {
    Vec2 getPosition();

    Vec2 getVelocity();

    float getAngle();

    /** Gone from the world. */
    boolean isRemoved();
}
