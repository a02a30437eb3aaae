/*
 * Low-level operations on a quad-edge style mesh of paired half-edges, vertex records and face
 * records. Each edge is a primal half-edge and a non-primal partner, linked to each other through
 * rot. Onext rings gather the edges leaving one vertex, oprev loops gather the edges around one
 * face, and all pairs sit in a global ring through next. Vertex and face records sit in doubly
 * linked rings headed by sentinels in the MeshRoot that newMesh creates. The compound operations
 * build on makeEdge, splice and the ring helpers, keeping every edge's vertex and face fields in
 * step with those rings.
 */
package unnamed;

class QuadEdgeOps {
   
    private QuadEdgeOps() {
    }

    static HalfEdge makeEdge(HalfEdge edge) {
        HalfEdge newEdge = new HalfEdge(true);
        HalfEdge flip = new HalfEdge(false);
        // The work is done from the primal side, so the list links below mean the same whichever
        // half was passed in.
        if (!edge.primal) {
            edge = edge.rot;
        }
        // The primal's next runs forward through the edge ring and its partner's next runs
        // backward, and the new pair goes in just before edge.
        HalfEdge temp = edge.rot.next;
        flip.next = temp;
        temp.rot.next = newEdge;
        newEdge.next = edge;
        edge.rot.next = flip;
        newEdge.rot = flip;
        // A fresh edge is alone in its origin ring, and its face loop holds just its two halves.
        newEdge.onext = newEdge;
        newEdge.oprev = flip;
        newEdge.vertex = null;
        newEdge.face = null;
        newEdge.winding = 0;
        newEdge.data = null;
        flip.rot = newEdge;
        flip.onext = flip;
        flip.oprev = newEdge;
        flip.vertex = null;
        flip.face = null;
        flip.winding = 0;
        flip.data = null;
        return newEdge;
    }

    /**
     * Swapping the onext links joins two origin rings into one, or splits one ring into two when
     * both edges already share it; the oprev updates on the partners keep the face loops matching.
     */
    static void splice(HalfEdge edgeA, HalfEdge edgeB) {
        HalfEdge onextA = edgeA.onext;
        HalfEdge onextB = edgeB.onext;
        onextA.rot.oprev = edgeB;
        onextB.rot.oprev = edgeA;
        edgeA.onext = onextB;
        edgeB.onext = onextA;
    }

    /**
     * Links the record right after ringHead, then makes it the vertex of every edge in edge's
     * onext ring.
     */
    static void insertVertexRing(VertexRecord vertexRecord, HalfEdge edge, VertexRecord ringHead) {
        VertexRecord nextRecord = ringHead.next;
        vertexRecord.next = nextRecord;
        nextRecord.prev = vertexRecord;
        vertexRecord.prev = ringHead;
        ringHead.next = vertexRecord;
        vertexRecord.edge = edge;
        vertexRecord.data = null;
        HalfEdge walker = edge;
        do {
            walker.vertex = vertexRecord;
            walker = walker.onext;
        } while (walker != edge);
    }

    static void insertFaceRing(FaceRecord faceRecord, HalfEdge edge, FaceRecord ringHead) {
        FaceRecord nextRecord = ringHead.next;
        faceRecord.next = nextRecord;
        nextRecord.prev = faceRecord;
        faceRecord.prev = ringHead;
        ringHead.next = faceRecord;
        faceRecord.edge = edge;
        faceRecord.data = null;
        faceRecord.tag = null;
        faceRecord.visited = false;
        faceRecord.inside = ringHead.inside;
        HalfEdge walker = edge;
        do {
            walker.face = faceRecord;
            walker = walker.oprev;
        } while (walker != edge);
    }

    /**
     * Takes the pair out of the global edge ring by joining its neighbours, while the pair's own
     * links are left unchanged.
     */
    static void unlinkEdge(HalfEdge edge) {
        if (!edge.primal) {
            edge = edge.rot;
        }
        HalfEdge edgeNext = edge.next;
        HalfEdge partnerNext = edge.rot.next;
        edgeNext.rot.next = partnerNext;
        partnerNext.rot.next = edgeNext;
    }

    /**
     * Every edge in the record's onext ring gets ringHead as its vertex (null when ringHead is
     * null), and the record then leaves its ring; mergeFaceRing does the same along the oprev
     * loop.
     */
    static void mergeVertexRing(VertexRecord vertexRecord, VertexRecord ringHead) {
        HalfEdge head = vertexRecord.edge;
        HalfEdge walker = head;
        do {
            walker.vertex = ringHead;
            walker = walker.onext;
        } while (walker != head);
        VertexRecord next = vertexRecord.next;
        VertexRecord previous = vertexRecord.prev;
        previous.next = next;
        next.prev = previous;
    }

    static void mergeFaceRing(FaceRecord face, FaceRecord ringHead) {
        HalfEdge head = face.edge;
        HalfEdge walker = head;
        do {
            walker.face = ringHead;
            walker = walker.oprev;
        } while (walker != head);
        FaceRecord next = face.next;
        FaceRecord previous = face.prev;
        previous.next = next;
        next.prev = previous;
    }

    static boolean exchangeEdges(HalfEdge edgeA, HalfEdge edgeB) {
        boolean mergedVertices;
        boolean mergedFaces;
        mergedVertices = false;
        mergedFaces = false;
        if (edgeA == edgeB) {
            return true;
        }
        // Distinct vertices or faces are merged first, keeping edgeA's records, so that the splice
        // then joins their rings.
        if (edgeB.vertex != edgeA.vertex) {
            mergedVertices = true;
            mergeVertexRing(edgeB.vertex, edgeA.vertex);
        }
        if (edgeB.face != edgeA.face) {
            mergedFaces = true;
            mergeFaceRing(edgeB.face, edgeA.face);
        }
        splice(edgeB, edgeA);
        // If the vertex was shared, the splice split its ring, so edgeB's ring gets a new record
        // and edgeA's record is pointed back at edgeA; faces are handled the same way.
        if (!mergedVertices) {
            VertexRecord vertexRecord = new VertexRecord();
            insertVertexRing(vertexRecord, edgeB, edgeA.vertex);
            edgeA.vertex.edge = edgeA;
        }
        FaceRecord faceRecord;
        if (!mergedFaces) {
            faceRecord = new FaceRecord();
            insertFaceRing(faceRecord, edgeB, edgeA.face);
            edgeA.face.edge = edgeA;
        }
        return true;
    }

    static boolean deleteEdge(HalfEdge edge) {
        HalfEdge flip;
        flip = edge.rot;
        boolean mergedFaces = false;
        // When the two sides lie in different faces, they become one face and the partner's record
        // is kept.
        if (edge.face != edge.rot.face) {
            mergedFaces = true;
            mergeFaceRing(edge.face, edge.rot.face);
        }
        // An edge alone at its origin takes that vertex record out of the ring, which leaves the
        // edge's vertex null.
        if (edge.onext == edge) {
            mergeVertexRing(edge.vertex, null);
        } else {
            // Otherwise the face and vertex records are moved to edges that stay, the edge is
            // spliced off its origin, and a face split by that step gets a new record.
            edge.rot.face.edge = edge.rot.oprev;
            edge.vertex.edge = edge.onext;
            splice(edge, edge.rot.oprev);
            if (!mergedFaces) {
                FaceRecord faceRecord = new FaceRecord();
                insertFaceRing(faceRecord, edge, edge.face);
            }
        }
        // The far end is handled the same way, and when it too is alone, its vertex and face
        // records are both unlinked.
        if (flip.onext == flip) {
            mergeVertexRing(flip.vertex, null);
            mergeFaceRing(flip.face, null);
        } else {
            edge.face.edge = flip.rot.oprev;
            flip.vertex.edge = flip.onext;
            splice(flip, flip.rot.oprev);
        }
        unlinkEdge(edge);
        return true;
    }

    /**
     * Adds an edge from edge's far end to a new vertex; the new edge lies in edge's face on both
     * sides and is returned.
     */
    static HalfEdge addEdgeVertex(HalfEdge edge) {
        HalfEdge newEdge = makeEdge(edge);
        HalfEdge flip = newEdge.rot;
        splice(newEdge, edge.oprev);
        newEdge.vertex = edge.rot.vertex;
        VertexRecord vertexRecord = new VertexRecord();
        insertVertexRing(vertexRecord, flip, newEdge.vertex);
        newEdge.face = edge.face;
        flip.face = edge.face;
        return newEdge;
    }

    public static HalfEdge splitEdge(HalfEdge edge) {
        // After these steps edge ends at the new vertex, and the returned edge runs from the new
        // vertex to edge's old far end with the same windings.
        HalfEdge newEdge = addEdgeVertex(edge);
        newEdge = newEdge.rot;
        splice(edge.rot, edge.rot.rot.oprev);
        splice(edge.rot, newEdge);
        edge.rot.vertex = newEdge.vertex;
        // The old far end's record is pointed at an edge that still leaves it.
        newEdge.rot.vertex.edge = newEdge.rot;
        newEdge.rot.face = edge.rot.face;
        newEdge.winding = edge.winding;
        newEdge.rot.winding = edge.rot.winding;
        return newEdge;
    }

    /**
     * Adds an edge from edge's far end to edge2's origin. If the two faces differ they merge;
     * otherwise the face is split and the loop through e1 gets a new record.
     */
    static HalfEdge connectEdges(HalfEdge edge, HalfEdge edge2) {
        boolean mergedFaces = false;
        HalfEdge e1 = makeEdge(edge);
        HalfEdge e2 = e1.rot;
        if (edge2.face != edge.face) {
            mergedFaces = true;
            mergeFaceRing(edge2.face, edge.face);
        }
        splice(e1, edge.oprev);
        splice(e2, edge2);
        e1.vertex = edge.rot.vertex;
        e2.vertex = edge2.vertex;
        e1.face = edge.face;
        e2.face = edge.face;
        edge.face.edge = e2;
        if (!mergedFaces) {
            FaceRecord faceRecord = new FaceRecord();
            insertFaceRing(faceRecord, e1, edge.face);
        }
        return e1;
    }

    /**
     * Makes a lone edge with two fresh vertices and one face on both sides; the edge pair goes at
     * the end of the edge ring and the records go just after their sentinels.
     */
    public static HalfEdge createEdge(MeshRoot root) {
        VertexRecord v1 = new VertexRecord();
        VertexRecord v2 = new VertexRecord();
        FaceRecord face = new FaceRecord();
        HalfEdge edge = makeEdge(root.edgeRoot);
        if (edge == null) {
            return null;
        }
        insertVertexRing(v1, edge, root.vertexRoot);
        insertVertexRing(v2, edge.rot, root.vertexRoot);
        insertFaceRing(face, edge, root.faceRoot);
        return edge;
    }

    /**
     * Every sentinel ring links to itself, and the two edge sentinels are partners whose next
     * points to themselves, so the mesh starts empty.
     */
    public static MeshRoot newMesh() {
        MeshRoot root = new MeshRoot();
        VertexRecord vertexRecord = root.vertexRoot;
        FaceRecord faceRecord = root.faceRoot;
        HalfEdge e1 = root.edgeRoot;
        HalfEdge e2 = root.edgeMirror;
        vertexRecord.next = vertexRecord;
        vertexRecord.prev = vertexRecord;
        vertexRecord.edge = null;
        vertexRecord.data = null;
        faceRecord.next = faceRecord;
        faceRecord.prev = faceRecord;
        faceRecord.edge = null;
        faceRecord.data = null;
        faceRecord.tag = null;
        faceRecord.visited = false;
        faceRecord.inside = false;
        e1.next = e1;
        e1.rot = e2;
        e1.onext = null;
        e1.oprev = null;
        e1.vertex = null;
        e1.face = null;
        e1.winding = 0;
        e1.data = null;
        e2.next = e2;
        e2.rot = e1;
        e2.onext = null;
        e2.oprev = null;
        e2.vertex = null;
        e2.face = null;
        e2.winding = 0;
        e2.data = null;
        return root;
    }

    // Walks each ring of the mesh once; the traversals have no side effects.
    public static void checkRings(MeshRoot root) {
        // Returns only once each ring leads back to its sentinel; a null link throws
        // NullPointerException, and a ring that never closes keeps walking.
        FaceRecord f = root.faceRoot.prev;
        while (true) {
            if (f == root.faceRoot) {
                break;
            }
            f = f.prev;
        }
        VertexRecord v = root.vertexRoot.prev;
        while (true) {
            if (v == root.vertexRoot) {
                break;
            }
            v = v.prev;
        }
        HalfEdge e = root.edgeRoot.next;
        while (true) {
            if (e == root.edgeRoot) {
                return;
            }
            e = e.next;
        }
    }

    // Walks the edges around every face and vertex, then the edge ring; no side effects.
    public static void checkRingOrigins(MeshRoot root) {
        FaceRecord faceRecord = root.faceRoot;
        VertexRecord vertexRecord = root.vertexRoot;
        HalfEdge e = root.edgeRoot;
        // Like checkRings, this returns only when every loop closes on its starting edge or
        // sentinel.
        FaceRecord f = faceRecord.prev;
        while (true) {
            FaceRecord face = f;
            if (face != faceRecord) {
                HalfEdge faceEdge = face.edge;
                HalfEdge nextFaceEdge;
                do {
                    nextFaceEdge = faceEdge.oprev;
                    faceEdge = nextFaceEdge;
                } while (nextFaceEdge != face.edge);
                f = face.prev;
            } else {
                VertexRecord v = vertexRecord.prev;
                while (true) {
                    VertexRecord vertex = v;
                    if (vertex != vertexRecord) {
                        HalfEdge vertexEdge = vertex.edge;
                        HalfEdge nextVertexEdge;
                        do {
                            nextVertexEdge = vertexEdge.onext;
                            vertexEdge = nextVertexEdge;
                        } while (nextVertexEdge != vertex.edge);
                        v = vertex.prev;
                    } else {
                        HalfEdge rover = e.next;
                        while (true) {
                            HalfEdge half = rover;
                            if (half != e) {
                                rover = half.next;
                            } else {
                                return;
                            }
                        }
                    }
                }
            }
        }
    }
}
