package unnamed;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Runs jobs that may block (name lookups, reachability checks) off the game thread, one after the
 * other on a daemon thread.
 */
public class EventHub {
    private static final ExecutorService executor = Executors.newSingleThreadExecutor(new ThreadFactory() {
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "EventHub");
            t.setDaemon(true);
            return t;
        }
    });

    private EventHub() {
    }

    public static void post(Runnable job) {
        executor.execute(job);
    }
}
