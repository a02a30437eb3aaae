package unnamed;

import java.util.Random;

/**
 * Plain math helpers. Angles are in degrees.
 */
public class Geometry {
    private static final Random RANDOM = new Random();

    public static float sin(float degrees) {
        return (float) Math.sin(Math.toRadians(degrees));
    }

    public static float cos(float degrees) {
        return (float) Math.cos(Math.toRadians(degrees));
    }

    public static float sqrt(float value) {
        return (float) Math.sqrt(value);
    }

    /** The angle of (x, y), in degrees. */
    public static float atan2(float y, float x) {
        return (float) Math.toDegrees(Math.atan2(y, x));
    }

    /** The angle from the first point to the second, in degrees. */
    public static float angle(float x1, float y1, float x2, float y2) {
        return atan2(y2 - y1, x2 - x1);
    }

    public static float angle(Vec2 from, Vec2 to) {
        return angle(from.x, from.y, to.x, to.y);
    }

    /** The direction of a vector, in degrees. */
    public static float angleOf(Vec2 v) {
        return atan2(v.y, v.x);
    }

    public static float distanceSquared(float x1, float y1, float x2, float y2) {
        float dx = x2 - x1;
        float dy = y2 - y1;
        return dx * dx + dy * dy;
    }

    public static float distance(float x1, float y1, float x2, float y2) {
        return sqrt(distanceSquared(x1, y1, x2, y2));
    }

    public static float distance(Vec2 a, Vec2 b) {
        return distance(a.x, a.y, b.x, b.y);
    }

    public static float clamp(float value, float min, float max) {
        return value < min ? min : (value > max ? max : value);
    }

    public static int clamp(int value, int min, int max) {
        return value < min ? min : (value > max ? max : value);
    }

    /** Brings the value into [min, max) by whole turns of (max - min). */
    public static float wrap(float value, float min, float max) {
        float range = max - min;
        float offset = (value - min) % range;
        if (offset < 0) {
            offset += range;
        }
        return offset + min;
    }

    public static int wrap(int value, int min, int max) {
        return Math.round(wrap((float) value, (float) min, (float) max));
    }

    /** Linear blend: a at alpha 0, b at alpha 1. */
    public static float lerp(float alpha, float a, float b) {
        return a + (b - a) * alpha;
    }

    /**
     * Maps value from [in0, in1] onto [out0, out1], held at the ends outside that range.
     */
    public static float interpolate(float value, float in0, float in1, float out0, float out1) {
        float t = clamp((value - in0) / (in1 - in0), 0f, 1f);
        return lerp(t, out0, out1);
    }

    /** A random int in [0, n). */
    public static int randomInt(int n) {
        return RANDOM.nextInt(n);
    }

    /** A random float in [0, max). */
    public static float randomFloat(float max) {
        return RANDOM.nextFloat() * max;
    }

    /** A random float in [min, max). */
    public static float randomRange(float min, float max) {
        return min + randomFloat(max - min);
    }
}
