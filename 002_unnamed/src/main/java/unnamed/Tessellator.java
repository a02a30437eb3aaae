package unnamed;

/**
 * Turns a simple polygon into the triangles a level needs: its outline becomes a QuadEdgeOps mesh,
 * ears are cut off the inside face until it is monotone, GeometryValidator splits the rest into
 * triangles, and ChainEncoder writes them as fans.
 */
class Tessellator {
    /** Three outline indices per triangle; throws for an outline that crosses itself. */
    static int[] tessellate(Vec2[] points) {
        if (!GeometryValidator.isSimple(points)) {
            throw new IllegalArgumentException("The shape crosses itself.");
        }
        int n = points.length;
        float area = 0;
        for (int i = 0; i < n; i++) {
            area += points[i].x * points[(i + 1) % n].y - points[(i + 1) % n].x * points[i].y;
        }
        MeshRoot root = QuadEdgeOps.newMesh();
        HalfEdge e = QuadEdgeOps.createEdge(root);
        QuadEdgeOps.exchangeEdges(e, e.rot);
        // counter-clockwise, so the inside face lies left of the edges
        for (int k = 0; k < n; k++) {
            if (k > 0) {
                e = QuadEdgeOps.splitEdge(e);
            }
            int i = area > 0 ? k : n - 1 - k;
            e.vertex.x = points[i].x;
            e.vertex.y = points[i].y;
            e.vertex.index = i;
        }
        e.face.inside = true;
        e.rot.face.visited = true;
        while (!isMonotone(e)) {
            e = cutEar(e);
        }
        if (!GeometryValidator.triangulateInterior(root)) {
            throw new IllegalArgumentException("The shape cannot be tessellated.");
        }
        PathWriter writer = new PathWriter();
        for (FaceRecord f = root.faceRoot.next; f != root.faceRoot; f = f.next) {
            if (!f.visited) {
                new ChainEncoder().encode(writer, f.edge, 0);
            }
        }
        return writer.getTriangles();
    }

    /** One lowest vertex (Geom.vertLeq) on the face left of e. */
    private static boolean isMonotone(HalfEdge start) {
        int minima = 0;
        HalfEdge e = start;
        do {
            if (Geom.vertLeq(e.vertex, e.rot.vertex) && Geom.vertLeq(e.vertex, e.onext.rot.vertex)) {
                minima++;
            }
            e = e.oprev;
        } while (e != start);
        return minima == 1;
    }

    /** Cuts a convex corner holding no other vertex off the face left of start; returns an edge of the rest. */
    private static HalfEdge cutEar(HalfEdge start) {
        HalfEdge e = start;
        do {
            HalfEdge prev = e.onext.rot;
            VertexRecord u = prev.vertex, v = e.vertex, w = e.rot.vertex;
            if (Geom.edgeSign(u, w, v) > 0 && !holdsVertex(e, u, v, w)) {
                return QuadEdgeOps.connectEdges(e, prev).rot;
            }
            e = e.oprev;
        } while (e != start);
        throw new IllegalArgumentException("The shape cannot be tessellated.");
    }

    private static boolean holdsVertex(HalfEdge start, VertexRecord u, VertexRecord v, VertexRecord w) {
        for (HalfEdge e = start.oprev.oprev; e.vertex != u; e = e.oprev) {
            VertexRecord p = e.vertex;
            if (Geom.edgeSign(u, p, v) >= 0 && Geom.edgeSign(v, p, w) >= 0 && Geom.edgeSign(w, p, u) >= 0) {
                return true;
            }
        }
        return false;
    }
}
