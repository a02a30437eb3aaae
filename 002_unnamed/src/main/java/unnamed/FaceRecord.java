package unnamed;

/**
 * A face of a QuadEdgeOps mesh: one edge on its boundary; inside is true for a face inside the
 * polygon, visited marks a face already written.
 */
class FaceRecord {
    FaceRecord next;
    FaceRecord prev;
    HalfEdge edge;
    Object data;
    Object tag;
    boolean visited;
    boolean inside;
}
