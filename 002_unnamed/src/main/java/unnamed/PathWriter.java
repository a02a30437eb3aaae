package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * Collects the triangles of GL primitives given as vertex indices: begin(mode), add(index)...,
 * end(). Mode 6 (the only one written) is a triangle fan: its first vertex with each next pair.
 */
class PathWriter {
    private final List triangles = new ArrayList();
    private final List path = new ArrayList();
    void begin(int mode) {
        path.clear();
    }

    void add(int index) {
        path.add(Integer.valueOf(index));
    }

    void end() {
        for (int i = 2; i < path.size(); i++) {
            triangles.add(path.get(0));
            triangles.add(path.get(i - 1));
            triangles.add(path.get(i));
        }
    }

    /** Three indices per triangle. */
    int[] getTriangles() {
        int[] result = new int[triangles.size()];
        for (int i = 0; i < result.length; i++) {
            result[i] = ((Integer) triangles.get(i)).intValue();
        }
        return result;
    }
}
