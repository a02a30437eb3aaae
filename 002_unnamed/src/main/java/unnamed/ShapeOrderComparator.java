package unnamed;

import java.util.Comparator;

/**
 * Sorts path shapes by their order, lowest first.
 */
public class ShapeOrderComparator implements Comparator {

    public int compare(Object a, Object b) {
        int x = ((PathShape) a).getOrder();
        int y = ((PathShape) b).getOrder();
        return x < y ? -1 : (x == y ? 0 : 1);
    }
}
