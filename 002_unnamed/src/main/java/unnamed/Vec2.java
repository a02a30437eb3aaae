/*
 * Mutable: set, add, sub, scale, negate and clear change this instance, while copy, scaled and the
 * copy constructor return new ones, so a shared position must be copied before it is changed.
 */
package unnamed;

/**
 * A 2-D point or vector of floats. Angles are in degrees.
 */
public class Vec2 {
    public float x;
    public float y;

    public Vec2() {
    }

    /** A unit vector pointing at the angle, in degrees. */
    public Vec2(float angle) {
        this(Geometry.cos(angle), Geometry.sin(angle));
    }

    public Vec2(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public Vec2(Vec2 p) {
        this(p.x, p.y);
    }

    public static Vec2[] of(float... coords) {
        // Integer division drops an odd trailing value: five floats give two points.
        Vec2[] points = new Vec2[coords.length / 2];
        for (int i = 0; i < points.length; i++) {
            points[i] = new Vec2(coords[2 * i], coords[2 * i + 1]);
        }
        return points;
    }

    public Vec2 copy() {
        return new Vec2(this);
    }

    public void set(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public void set(Vec2 p) {
        set(p.x, p.y);
    }

    public void clear() {
        set(0, 0);
    }

    public void sub(Vec2 p) {
        x -= p.x;
        y -= p.y;
    }

    public void add(Vec2 p) {
        x += p.x;
        y += p.y;
    }

    /** A copy scaled by f. */
    public Vec2 scaled(float f) {
        return new Vec2(x * f, y * f);
    }

    public void scale(float f) {
        x *= f;
        y *= f;
    }

    public void negate() {
        // Flips this vector in place rather than returning a new one.
        scale(-1);
    }

    public float dot(Vec2 p) {
        return x * p.x + y * p.y;
    }

    public float distanceTo(Vec2 p) {
        return Geometry.distance(this, p);
    }

    public float length() {
        // The root of the dot product with itself, sqrt(x*x + y*y); for example, (3, 4) gives 5.
        return (float) Math.sqrt(dot(this));
    }

    public String toString() {
        return "(" + x + ", " + y + ")";
    }
}
