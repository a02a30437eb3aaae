package unnamed;

/**
 * A polyline of a level profile, with vertices relative to the profile's placed instance. The
 * order gives its place among the profile's shapes.
 */
public class PathShape {
    private final int order;
    private final Vec2[] vertices;

    public PathShape(int order, Vec2[] vertices) {
        this.order = order;
        this.vertices = vertices;
    }

    public int getOrder() {
        return order;
    }

    public Vec2[] getVertices() {
        return vertices;
    }
}
