/*
 * An int counter that starts at 0 and passes the old and new value to each listener on every set,
 * add included.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * One integer statistic; its listeners hear of every change.
 */
public class StatValue {
    private int value;
    private final List listeners = new ArrayList();

    public int get() {
        return value;
    }

    /**
     * Listeners run even when the value does not change, as with add(0).
     */
    public void set(Integer v) {
        int old = value;
        value = v.intValue();
        for (int i = 0; i < listeners.size(); i++) {
            ((ServerListener) listeners.get(i)).onChange(old, value);
        }
    }

    public void add(int n) {
        set(Integer.valueOf(value + n));
    }

    public void addListener(ServerListener listener) {
        listeners.add(listener);
    }
}
