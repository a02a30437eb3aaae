package unnamed;

/**
 * Time left of a fixed duration, in ticks: tick() or setTime() run it down; getProgress() is the
 * share run, 0 to 1.
 */
public class SplashAnimation {
    private final float duration;
    private float time;

    public SplashAnimation(Duration duration) {
        this.duration = duration.ticks();
        this.time = this.duration;
    }

    public float getTime() {
        return time;
    }

    public void setTime(float time) {
        this.time = Math.max(0f, time);
    }

    /** Runs one tick down; the tick that ends the time calls trigger(). */
    public void tick() {
        boolean running = time > 0f;
        setTime(time - 1f);
        if (running && isFinished()) {
            trigger();
        }
    }

    /** Called when the time has run out. */
    public void trigger() {
    }

    public void reset() {
        time = duration;
    }

    public boolean isFinished() {
        return time <= 0f;
    }

    public float getProgress() {
        return duration <= 0f ? 1f : 1f - time / duration;
    }
}
