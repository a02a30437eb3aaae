package unnamed;

class ChainEncoder implements EdgeEncoder {
    public void encode(PathWriter w, HalfEdge edge, long count) {
        w.begin(6);
        w.add(edge.vertex.index);
        w.add(edge.rot.vertex.index);

        // Turns round the origin (onext) until it reaches a visited face, writing each edge's end vertex.
        while(!edge.face.visited) {
            edge.face.visited = true;
            count--;
            edge = edge.onext;
            w.add(edge.rot.vertex.index);
        }

        w.end();
    }
}
