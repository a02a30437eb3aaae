package unnamed;

/**
 * Something that flies through the world for a while: it moves by its velocity each tick until it
 * is removed, and is drawn as a small plain square where no art is.
 */
public class Particle implements FloatAction {
    private final Vec2 position = new Vec2();
    private final Vec2 velocity = new Vec2();
    private float angle;
    private boolean removed;
    /** Drawn larger, as a puff. */
    boolean burst;

    public Particle() {
    }

    /** Starts at the point with the body's motion. */
    public Particle(Vec2 at, Body from) {
        position.set(at);
        velocity.set(from.getVelocity());
    }

    public Vec2 getPosition() {
        return position;
    }

    public Vec2 getVelocity() {
        return velocity;
    }

    public void setVelocity(float x, float y) {
        velocity.set(x, y);
    }

    /** The speed along the velocity. */
    public float getSpeed() {
        return velocity.length();
    }

    public float getAngle() {
        return angle;
    }

    public void setAngle(float angle) {
        this.angle = angle;
    }

    public boolean isRemoved() {
        return removed;
    }

    public void remove() {
        removed = true;
    }

    public void update() {
        position.x += velocity.x;
        position.y += velocity.y;
    }

    public void render(float lerp) {
        int size = burst ? 4 : 1;
        RenderState.fillRect(-size, -size, 2 * size, 2 * size);
    }
}
