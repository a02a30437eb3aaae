package unnamed;

/**
 * The level's bounds, as a moving circle meets them.
 */
public class Collider {
    private final int width;
    private final int height;

    public Collider(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /**
     * How far a circle of the radius moves from the start along the angle, up to distance, before
     * it meets the bounds.
     */
    public float sweep(float radius, Vec2 start, float distance, float angle) {
        float dx = Geometry.cos(angle), dy = Geometry.sin(angle);
        for (float d = 0; d < distance; d += 1f) {
            float x = start.x + dx * d, y = start.y + dy * d;
            if (x < radius || y < radius || x > width - radius || y > height - radius) {
                return d;
            }
        }
        return distance;
    }
}
