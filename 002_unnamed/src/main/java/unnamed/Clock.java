package unnamed;

/**
 * Wall clock in milliseconds, as a double so callers can subtract without casts.
 */
public class Clock {
    public static double now() {
        return System.nanoTime() / 1000000.0;
    }
}
