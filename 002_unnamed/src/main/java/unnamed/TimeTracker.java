package unnamed;

/**
 * Game time of one GameInstance: the scale applied to elapsed time and the ticks run so far.
 */
public class TimeTracker {
    private final GameInstance game;
    private float timeScale = 1f;
    private long ticks;

    public TimeTracker(GameInstance game) {
        this.game = game;
    }

    public float getTimeScale() {
        return timeScale;
    }

    public void onTicks(int count) {
        ticks += count;
    }
}
