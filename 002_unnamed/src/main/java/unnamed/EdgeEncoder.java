package unnamed;

/**
 * Writes the triangles round a mesh edge to a PathWriter.
 */
interface EdgeEncoder {
    void encode(PathWriter w, HalfEdge edge, long count);
}
