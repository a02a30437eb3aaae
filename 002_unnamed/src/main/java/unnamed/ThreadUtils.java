package unnamed;

import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

public class ThreadUtils {
    private static final Logger LOG = Logger.getLogger(ThreadUtils.class);

    /**
     * An interrupt ends the sleep early and is only logged.
     */
    public static void sleep(int millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            LOG.warn(e, e);
        }
    }

    public static void invokeLater(Runnable task) {
        SwingUtilities.invokeLater(task);
    }
}
