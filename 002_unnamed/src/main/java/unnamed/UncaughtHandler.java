package unnamed;

/**
 * Installs the handler for exceptions no thread catches.
 */
public class UncaughtHandler {

    private UncaughtHandler() {
    }

    public static void register(Thread.UncaughtExceptionHandler handler) {
        Thread.setDefaultUncaughtExceptionHandler(handler);
    }
}
