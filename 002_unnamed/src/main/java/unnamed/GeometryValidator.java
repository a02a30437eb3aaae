package unnamed;

class GeometryValidator
{

    // Splits a monotone face into triangles by connecting its vertices.
    static boolean checkChain(FaceRecord face)
    {
        HalfEdge base;
        // These two loops leave base on an edge whose destination comes before its origin in
        // vertLeq order. lower then starts from base's predecessor.
        for(base = face.anEdge; Geom.vertLeq(base.sym.org, base.org); base = base.onext.sym);
        for(; Geom.vertLeq(base.org, base.sym.org); base = base.lnext);
        HalfEdge lower;
        HalfEdge next;
        // Each pass adds diagonals on whichever chain has the earlier vertex. A null from
        // connectEdges aborts with false.
        for(lower = base.onext.sym; base.lnext != lower;)
            if(Geom.vertLeq(base.sym.org, lower.org))
            {
                // Keep connecting while the next edge heads left or the turn is not convex
                // (edgeSign <= 0).
                while(lower.lnext != base && (Geom.edgeGoesLeft(lower.lnext) || Geom.edgeSign(lower.org, lower.sym.org, lower.lnext.sym.org) <= 0.0F))
                    if((next = QuadEdgeOps.connectEdges(lower.lnext, lower)) != null)
                        lower = next.sym;
                    else
                        return false;
                lower = lower.onext.sym;
            } else
            {
                while(lower.lnext != base && (Geom.edgeGoesRight(base.onext.sym) || Geom.edgeSign(base.sym.org, base.org, base.onext.sym.org) >= 0.0F))
                    if((next = QuadEdgeOps.connectEdges(base, base.onext.sym)) != null)
                        base = next.sym;
                    else
                        return false;
                base = base.lnext;
            }

        // Fan the remaining chain until the face is a triangle, i.e. lower.lnext.lnext is base.
        for(; lower.lnext.lnext != base;)
            if((next = QuadEdgeOps.connectEdges(lower.lnext, lower)) != null)
                lower = next.sym;
            else
                return false;

        return true;
    }

    public static boolean checkAll(MeshRoot root)
    {
        FaceRecord nf;
        for(FaceRecord face = root.faceHead.next; face != root.faceHead; face = nf)
        {
            // The successor is read before checkChain adds edges to this face.
            nf = face.next;
            if(face.inside && !checkChain(face))
                return false;
        }

        return true;
    }

    public static boolean updateFlags(MeshRoot root, int z, boolean cleanup)
    {
        HalfEdge edgeA = root.edgeHead.next;
        HalfEdge edge;
        for(; edgeA != root.edgeHead; edgeA = edge)
        {
            // The next edge is read first because deleteEdge may unlink edgeA.
            edge = edgeA.next;
            // Boundary edges get z when their left face is inside and -z otherwise; with z = 1,
            // inside-left gives 1. Interior edges get 0, or are deleted when cleanup is set.
            if(edgeA.sym.lface.inside != edgeA.lface.inside)
                edgeA.winding = !edgeA.lface.inside ? -z : z;
            else
            if(!cleanup)
                edgeA.winding = 0;
            else
            if(!QuadEdgeOps.deleteEdge(edgeA))
                return false;
        }

        return true;
    }
}
