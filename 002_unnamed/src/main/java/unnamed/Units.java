package unnamed;

/**
 * Game time units. The game runs fixed ticks of 33.333332 ms (GameInstance), 30 a second.
 */
public class Units {
    public static final float TICKS_PER_SECOND = 30f;

    public static final Duration SECOND = seconds(1f);

    public static Duration seconds(float seconds) {
        return new Duration(seconds * TICKS_PER_SECOND);
    }

    public static float toSeconds(float ticks) {
        return ticks / TICKS_PER_SECOND;
    }

    public static float toMillis(float ticks) {
        return toSeconds(ticks) * 1000f;
    }
}
