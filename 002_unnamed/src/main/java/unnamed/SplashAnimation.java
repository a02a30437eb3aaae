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

    public void tick() {
        setTime(time - 1f);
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
