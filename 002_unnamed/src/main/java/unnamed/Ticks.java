package unnamed;

/**
 * Converts seconds to game ticks. A tick is 33.333332 ms, so one second is 30 ticks.
 */
public class Ticks {
    public static final float PER_SECOND = 30.0f;

    public static int fromSeconds(float seconds) {
        return Math.round(seconds * PER_SECOND);
    }
}
