package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Hands out the indexes 0..size-1 one at a time, in order or shuffled. When all have been given
 * out it starts again (reshuffled).
 */
public class IndexOrder {
    private final List order = new ArrayList();
    private final boolean shuffle;
    private int position;

    public IndexOrder(int size, boolean shuffle) {
        this.shuffle = shuffle;
        for (int i = 0; i < size; i++) {
            order.add(Integer.valueOf(i));
        }
        position = order.size();
    }

    public int next() {
        if (position >= order.size()) {
            if (shuffle) {
                Collections.shuffle(order);
            }
            position = 0;
        }
        return ((Integer) order.get(position++)).intValue();
    }
}
