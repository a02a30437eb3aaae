package unnamed;

/**
 * One half of an edge of a QuadEdgeOps mesh. rot is the other half (the same edge the other way),
 * onext the next edge counter-clockwise round the origin vertex, oprev the next edge round the
 * left face, next the next edge of the mesh's edge ring (primal halves only).
 */
class HalfEdge {
    final boolean primal;
    HalfEdge next;
    HalfEdge rot;
    HalfEdge onext;
    HalfEdge oprev;
    VertexRecord vertex;
    FaceRecord face;
    /** Set by GeometryValidator.setWindings on boundary edges. */
    int winding;
    Object data;

    HalfEdge(boolean primal) {
        this.primal = primal;
    }
}
