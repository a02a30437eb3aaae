package unnamed;

/**
 * The last few values added, newest first: get(0) is the latest; beyond the capacity the oldest
 * is dropped.
 */
public class FloatHistory {
    private final float[] values;
    private int size;

    public FloatHistory(int capacity) {
        values = new float[capacity];
    }

    public void add(float value) {
        size = Math.min(size + 1, values.length);
        System.arraycopy(values, 0, values, 1, size - 1);
        values[0] = value;
    }

    public float get(int i) {
        return values[i];
    }

    public int size() {
        return size;
    }

    public void clear() {
        size = 0;
    }
}
