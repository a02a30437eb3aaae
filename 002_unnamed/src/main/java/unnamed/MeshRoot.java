package unnamed;

/**
 * The sentinels heading a QuadEdgeOps mesh's vertex, face and edge rings (QuadEdgeOps.newMesh).
 */
class MeshRoot {
    final VertexRecord vertexRoot = new VertexRecord();
    final FaceRecord faceRoot = new FaceRecord();
    final HalfEdge edgeRoot = new HalfEdge(true);
    final HalfEdge edgeMirror = new HalfEdge(false);
}
