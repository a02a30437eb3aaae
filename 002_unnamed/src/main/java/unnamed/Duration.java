package unnamed;

/**
 * A span of game time, in ticks (see Units).
 */
public class Duration {
    private final float ticks;

    public Duration(float ticks) {
        this.ticks = ticks;
    }

    public float ticks() {
        return ticks;
    }
}
