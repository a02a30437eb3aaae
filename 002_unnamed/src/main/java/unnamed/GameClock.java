package unnamed;

/**
 * The game's clock in milliseconds. GameInstance installs a HighResolutionTimer (LWJGL Sys), or a
 * FallbackTimer if that cannot be loaded; until then the fallback is used.
 */
public class GameClock {

    /** A source of the current time in milliseconds. */
    public interface Source {
        double now();
    }

    private static Source timer = new FallbackTimer();

    private GameClock() {
    }

    public static void setTimer(Source source) {
        timer = source;
    }

    public static double now() {
        return timer.now();
    }
}
