package unnamed;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;

/**
 * Sorts servers by a chain of comparators: the first that tells two servers apart decides.
 */
public class ServerSorter implements Comparator {
    private ArrayList comparators;

    public ServerSorter(ArrayList comparators) {
        this.comparators = comparators;
    }

    public void setComparators(Collection comparators) {
        this.comparators = new ArrayList(comparators);
    }

    public int compare(Object a, Object b) {
        for (int i = 0; i < comparators.size(); i++) {
            int order = ((Comparator)comparators.get(i)).compare(a, b);
            if (order != 0) {
                return order;
            }
        }
        return 0;
    }
}
