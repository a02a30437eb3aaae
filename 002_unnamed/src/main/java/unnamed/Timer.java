package unnamed;

/**
 * Counts down a duration in ticks. tick() advances it; when it runs out, enqueue() fires.
 */
public class Timer {
    private float duration;
    private float remaining;

    public Timer(Duration duration) {
        this(duration, false);
    }

    /**
     * @param expired  true to start already run out
     */
    public Timer(Duration duration, boolean expired) {
        this.duration = duration.ticks();
        this.remaining = expired ? 0 : this.duration;
    }

    public void tick() {
        if (remaining > 0) {
            remaining--;
            if (remaining <= 0) {
                remaining = 0;
                enqueue();
            }
        }
    }

    /** Called when the timer runs out; runs onTimer() unless overridden. */
    public void enqueue() {
        onTimer();
    }

    public void onTimer() {
    }

    public boolean isExpired() {
        return remaining <= 0;
    }

    /** Restarts the full duration. */
    public void reset() {
        remaining = duration;
    }

    /** Restarts with the given time, in ticks. */
    public void start(float time) {
        remaining = time;
    }

    public void expire() {
        remaining = 0;
    }

    public float getDuration() {
        return duration;
    }

    public void setDuration(float duration) {
        this.duration = duration;
    }

    /** Ticks left, less the part of a tick already run (dt). */
    public float getRemaining(float dt) {
        return Math.max(0, remaining - dt);
    }

    /** The share of the duration run, 0 to 1. */
    public float getProgress(float dt) {
        return duration <= 0 ? 1f : Geometry.clamp(1f - getRemaining(dt) / duration, 0f, 1f);
    }
}
