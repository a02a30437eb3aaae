package unnamed;

/**
 * The camera: follows a target or scrolls freely. The position is the view's lower left corner
 * in the world; the origin is the position between the last two ticks, for drawing.
 */
public class PlayerInputs {
    private static final float SCROLL_SPEED = 12f;

    private final Vec2 position = new Vec2();
    private final Vec2 previous = new Vec2();
    private final Vec2 origin = new Vec2();
    private Mover target;
    private boolean following;
    private int scrollX;
    private int scrollY;

    public PlayerInputs(GameScreen screen) {
    }

    public void setTarget(Mover target) {
        this.target = target;
        following = target != null;
    }

    public Mover getTarget() {
        return target;
    }

    /** Stops following; the camera stays where it is. */
    public void detach() {
        following = false;
    }

    public boolean isFollowing() {
        return following && target != null;
    }

    public boolean isMoving() {
        return scrollX != 0 || scrollY != 0;
    }

    /** Sets the free scroll direction, -1, 0 or 1 on each axis. */
    public void scroll(int x, int y) {
        scrollX = x;
        scrollY = y;
    }

    /** Moves the camera one tick. */
    public void step() {
        previous.set(position);
        if (isFollowing()) {
            Vec2 p = target.getPosition();
            position.set(p.x - 512, p.y - 384);
        } else {
            position.x += scrollX * SCROLL_SPEED;
            position.y += scrollY * SCROLL_SPEED;
        }
    }

    /** Sets the origin dt (0 to 1) of the way from the previous tick's position. */
    public void update(float dt) {
        origin.set(previous.x + (position.x - previous.x) * dt,
                previous.y + (position.y - previous.y) * dt);
    }

    public Vec2 getPosition() {
        return position;
    }

    public Vec2 getOrigin() {
        return origin;
    }
}
