package unnamed;

/**
 * Order and side tests on mesh vertices. Vertices are ordered by x, then by y.
 */
class Geom {
    static boolean vertLeq(VertexRecord u, VertexRecord v) {
        return u.x < v.x || (u.x == v.x && u.y <= v.y);
    }

    static boolean edgeGoesLeft(HalfEdge e) {
        return vertLeq(e.rot.vertex, e.vertex);
    }

    static boolean edgeGoesRight(HalfEdge e) {
        return vertLeq(e.vertex, e.rot.vertex);
    }

    /** Positive when v lies left of the line from u to w (above it when w is right of u), 0 on it. */
    static float edgeSign(VertexRecord u, VertexRecord v, VertexRecord w) {
        return (w.x - u.x) * (v.y - u.y) - (w.y - u.y) * (v.x - u.x);
    }
}
