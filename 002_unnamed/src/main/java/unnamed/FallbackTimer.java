package unnamed;

/**
 * Time from System.nanoTime, used when LWJGL's timer cannot be loaded.
 */
public class FallbackTimer implements GameClock.Source {

    public double now() {
        return System.nanoTime() / 1000000.0;
    }
}
