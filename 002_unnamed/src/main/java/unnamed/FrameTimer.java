package unnamed;

/**
 * The average of the last samples added (at most the size given).
 */
public class FrameTimer {
    private final double[] samples;
    private int count;
    private int next;

    public FrameTimer(int size) {
        samples = new double[size];
    }

    public void add(double value) {
        samples[next] = value;
        next = (next + 1) % samples.length;
        if (count < samples.length) {
            count++;
        }
    }

    /** 0 before any sample. */
    public double getAverage() {
        double sum = 0;
        for (int i = 0; i < count; i++) {
            sum += samples[i];
        }
        return count == 0 ? 0 : sum / count;
    }
}
