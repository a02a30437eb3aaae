package unnamed;

class ChainEncoder implements EdgeEncoder {
    public void encode(PathWriter w, HalfEdge edge, long count) {
        w.begin(6);
        w.add(edge.origin.index);
        w.add(edge.twin.origin.index);

        // Follows next links until it reaches a visited edge, writing each edge's end vertex.
        while(!edge.state.visited) {
            edge.state.visited = true;
            count--;
            edge = edge.next;
            w.add(edge.twin.origin.index);
        }

        w.end();
    }
}
