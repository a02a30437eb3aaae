package unnamed;

/**
 * A value that swings over time: valueAt(t) is its value t ticks after the last reset.
 */
public interface Oscillator {
    void reset();

    float valueAt(float ticks);
}
