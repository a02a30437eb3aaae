package unnamed;

/**
 * Geometry of moving points and segments.
 */
public class Intersection {
    /** The distance from p to the segment from a to b. */
    public static float segmentDistance(Vec2 a, Vec2 b, Vec2 p) {
        float dx = b.x - a.x, dy = b.y - a.y;
        float lengthSquared = dx * dx + dy * dy;
        float t = lengthSquared == 0 ? 0 : Geometry.clamp(((p.x - a.x) * dx + (p.y - a.y) * dy) / lengthSquared, 0f, 1f);
        return Geometry.distance(a.x + t * dx, a.y + t * dy, p.x, p.y);
    }

    /**
     * The angle to fly from pos at the speed to meet a target at targetPos moving at targetVelocity;
     * NaN when it cannot be met.
     */
    public static float interceptAngle(Vec2 targetPos, Vec2 targetVelocity, Vec2 pos, float speed) {
        float rx = targetPos.x - pos.x, ry = targetPos.y - pos.y;
        float a = targetVelocity.x * targetVelocity.x + targetVelocity.y * targetVelocity.y - speed * speed;
        float b = 2 * (rx * targetVelocity.x + ry * targetVelocity.y);
        float c = rx * rx + ry * ry;
        float t;
        if (Math.abs(a) < 1e-6f) {
            t = b == 0 ? Float.NaN : -c / b;
        } else {
            float disc = b * b - 4 * a * c;
            if (disc < 0) {
                return Float.NaN;
            }
            float root = (float) Math.sqrt(disc);
            float t1 = (-b - root) / (2 * a), t2 = (-b + root) / (2 * a);
            t = Math.min(t1, t2) > 0 ? Math.min(t1, t2) : Math.max(t1, t2);
        }
        if (!(t > 0)) {
            return Float.NaN;
        }
        return Geometry.angle(pos.x, pos.y, targetPos.x + targetVelocity.x * t, targetPos.y + targetVelocity.y * t);
    }
}
