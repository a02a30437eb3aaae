package unnamed;

import org.lwjgl.opengl.GL11;

class ChainEncoder implements EdgeEncoder {
    public void encode(PathWriter w, HalfEdge edge, long count) {
        w.begin(GL11.GL_TRIANGLE_FAN);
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
