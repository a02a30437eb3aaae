package unnamed;

/**
 * The world area in view: its centre and the radius around it that is drawn.
 */
public class Camera {
    private static int centerX;
    private static int centerY;
    private static float radius;

    public static void focus(int x, int y, float r) {
        centerX = x;
        centerY = y;
        radius = r;
    }

    public static void reset() {
        centerX = 0;
        centerY = 0;
        radius = 0;
    }

    /** True when a circle of radius r at (x, y) reaches into the area in view. */
    public static boolean isVisible(float x, float y, float r) {
        return Geometry.distance(x, y, centerX, centerY) <= radius + r;
    }
}
