package unnamed;

/**
 * A vertex of a QuadEdgeOps mesh: its place, its index in the outline it came from, and one edge
 * leaving it.
 */
class VertexRecord {
    VertexRecord next;
    VertexRecord prev;
    HalfEdge edge;
    Object data;
    float x;
    float y;
    int index;
}
