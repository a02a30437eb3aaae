package unnamed;

import org.apache.log4j.Logger;

/**
 * Logs an exception that escaped a thread of the given game.
 */
public class UncaughtHandlerImpl implements Thread.UncaughtExceptionHandler {
    private static final Logger LOG = Logger.getLogger(UncaughtHandlerImpl.class);
    private final GameInstance game;

    public UncaughtHandlerImpl(GameInstance game) {
        this.game = game;
    }

    public void uncaughtException(Thread thread, Throwable t) {
        LOG.error("uncaught in " + thread.getName() + " of " + game, t);
    }
}
