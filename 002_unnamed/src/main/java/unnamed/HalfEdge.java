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
    /** Winding: set by GeometryValidator.updateFlags on boundary edges. */
    int id;
    Object data;

    HalfEdge(boolean primal) {
        this.primal = primal;
    }
}
