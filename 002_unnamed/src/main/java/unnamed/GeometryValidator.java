package unnamed;

class GeometryValidator
{

    // Splits a monotone face into triangles by connecting its vertices.
    static boolean triangulateMonotone(FaceRecord face)
    {
        HalfEdge base;
        // These two loops leave base on an edge whose destination comes before its origin in
        // vertLeq order. lower then starts from base's predecessor.
        for(base = face.edge; Geom.vertLeq(base.rot.vertex, base.vertex); base = base.onext.rot);
        for(; Geom.vertLeq(base.vertex, base.rot.vertex); base = base.oprev);
        HalfEdge lower;
        HalfEdge next;
        // Each pass adds diagonals on whichever chain has the earlier vertex. A null from
        // connectEdges aborts with false.
        for(lower = base.onext.rot; base.oprev != lower;)
            if(Geom.vertLeq(base.rot.vertex, lower.vertex))
            {
                // Keep connecting while the next edge heads left or the turn is not convex
                // (edgeSign <= 0).
                while(lower.oprev != base && (Geom.edgeGoesLeft(lower.oprev) || Geom.edgeSign(lower.vertex, lower.rot.vertex, lower.oprev.rot.vertex) <= 0.0F))
                    if((next = QuadEdgeOps.connectEdges(lower.oprev, lower)) != null)
                        lower = next.rot;
                    else
                        return false;
                lower = lower.onext.rot;
            } else
            {
                while(lower.oprev != base && (Geom.edgeGoesRight(base.onext.rot) || Geom.edgeSign(base.rot.vertex, base.vertex, base.onext.rot.vertex) >= 0.0F))
                    if((next = QuadEdgeOps.connectEdges(base, base.onext.rot)) != null)
                        base = next.rot;
                    else
                        return false;
                base = base.oprev;
            }

        // Fan the remaining chain until the face is a triangle, i.e. lower.oprev.oprev is base.
        for(; lower.oprev.oprev != base;)
            if((next = QuadEdgeOps.connectEdges(lower.oprev, lower)) != null)
                lower = next.rot;
            else
                return false;

        return true;
    }

    public static boolean triangulateInterior(MeshRoot root)
    {
        FaceRecord next;
        for(FaceRecord face = root.faceRoot.next; face != root.faceRoot; face = next)
        {
            // The successor is read before triangulateMonotone adds edges to this face.
            next = face.next;
            if(face.inside && !triangulateMonotone(face))
                return false;
        }

        return true;
    }

    public static boolean setWindings(MeshRoot root, int winding, boolean cleanup)
    {
        HalfEdge edge = root.edgeRoot.next;
        HalfEdge next;
        for(; edge != root.edgeRoot; edge = next)
        {
            // The next edge is read first because deleteEdge may unlink edge.
            next = edge.next;
            // Boundary edges get winding when their left face is inside and -winding otherwise;
            // with winding = 1, inside-left gives 1. Interior edges get 0, or are deleted when
            // cleanup is set.
            if(edge.rot.face.inside != edge.face.inside)
                edge.winding = !edge.face.inside ? -winding : winding;
            else
            if(!cleanup)
                edge.winding = 0;
            else
            if(!QuadEdgeOps.deleteEdge(edge))
                return false;
        }

        return true;
    }

    /**
     * True when the closed outline has at least three points and no two of its edges meet, other
     * than neighbours at their shared point: false for one that crosses or touches itself.
     */
    public static boolean isSimple(Vec2[] p)
    {
        int n = p.length;
        if(n < 3)
            return false;
        for(int i = 0; i < n; i++)
            for(int j = i + 1; j < n; j++)
            {
                boolean neighbours = j == i + 1 || (i == 0 && j == n - 1);
                if(neighbours ? p[i].x == p[(i + 1) % n].x && p[i].y == p[(i + 1) % n].y
                        : meet(p[i], p[(i + 1) % n], p[j], p[(j + 1) % n]))
                    return false;
            }
        return true;
    }

    private static boolean meet(Vec2 a, Vec2 b, Vec2 c, Vec2 d)
    {
        float d1 = side(c, d, a), d2 = side(c, d, b), d3 = side(a, b, c), d4 = side(a, b, d);
        if(((d1 > 0 && d2 < 0) || (d1 < 0 && d2 > 0)) && ((d3 > 0 && d4 < 0) || (d3 < 0 && d4 > 0)))
            return true;
        return d1 == 0 && within(c, d, a) || d2 == 0 && within(c, d, b) || d3 == 0 && within(a, b, c) || d4 == 0 && within(a, b, d);
    }

    static float side(Vec2 u, Vec2 w, Vec2 v)
    {
        return (w.x - u.x) * (v.y - u.y) - (w.y - u.y) * (v.x - u.x);
    }

    private static boolean within(Vec2 a, Vec2 b, Vec2 p)
    {
        return Math.min(a.x, b.x) <= p.x && p.x <= Math.max(a.x, b.x) && Math.min(a.y, b.y) <= p.y && p.y <= Math.max(a.y, b.y);
    }
}
