package unnamed;

import java.util.List;

/**
 * A closed outline of points.
 */
public class Polygon {
    private final Vec2[] points;

    public Polygon(List points) {
        this.points = (Vec2[]) points.toArray(new Vec2[points.size()]);
    }

    public Vec2[] getPoints() {
        return points;
    }

    /** Moves the points themselves by (dx, dy). */
    public void offset(float dx, float dy) {
        for (int i = 0; i < points.length; i++) {
            points[i].set(points[i].x + dx, points[i].y + dy);
        }
    }

    /** A copy moved by the displacement's offset. */
    public Polygon transform(Displacement d) {
        List moved = new java.util.ArrayList();
        for (int i = 0; i < points.length; i++) {
            moved.add(new Vec2(points[i].x + d.offset.x, points[i].y + d.offset.y));
        }
        return new Polygon(moved);
    }
}
