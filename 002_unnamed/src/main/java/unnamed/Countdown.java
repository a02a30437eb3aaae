package unnamed;

/**
 * Counts a number of ticks down to zero; tick() steps one tick.
 */
public class Countdown {
    private int length;
    private int remaining;

    /**
     * With startFinished the countdown starts expired and runs only after restart().
     */
    public Countdown(int ticks, boolean startFinished) {
        this.length = ticks;
        this.remaining = startFinished ? 0 : ticks;
    }

    public void restart() {
        this.remaining = this.length;
    }

    public void tick() {
        if (this.remaining > 0) {
            --this.remaining;
        }
    }

    public boolean isFinished() {
        return this.remaining <= 0;
    }

    /**
     * Share of the countdown still left, 1 at the start and 0 when finished; alpha interpolates
     * within the current tick.
     */
    public float getValue(float alpha) {
        if (this.length <= 0 || this.remaining <= 0) {
            return 0.0f;
        }
        return Math.max(0.0f, (this.remaining - alpha) / this.length);
    }
}
