package unnamed;

/**
 * A hoop on a guide path; the plane collects it by flying through it.
 */
public class Hoop {
    public static final float RADIUS = 40.0f;

    private final Vec2 position;

    public Hoop(Vec2 position) {
        this.position = position;
    }

    public Vec2 getPosition() {
        return position;
    }

    public boolean contains(Vec2 p) {
        float dx = p.x - position.x;
        float dy = p.y - position.y;
        return dx * dx + dy * dy <= RADIUS * RADIUS;
    }
}
