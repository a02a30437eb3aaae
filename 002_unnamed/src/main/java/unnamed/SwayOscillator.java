package unnamed;

/**
 * Swings between min and max along a sine of the period, starting at the phase (degrees).
 */
public class SwayOscillator implements Oscillator {
    private final float phase;
    private final float min;
    private final float max;
    private final float period;
    private float start;

    public SwayOscillator(int phase, float min, float max, Duration period) {
        this.phase = phase;
        this.min = min;
        this.max = max;
        this.period = period.ticks();
    }

    public void reset() {
        start = 0;
    }

    public float valueAt(float ticks) {
        return min + (max - min) * (1 + Geometry.sin(phase + 360f * (start + ticks) / period)) / 2;
    }
}
