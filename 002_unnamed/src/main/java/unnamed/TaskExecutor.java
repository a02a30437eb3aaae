package unnamed;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs tasks one after another on its own background thread, off the Swing event thread.
 */
public class TaskExecutor {
    private final ExecutorService service = Executors.newSingleThreadExecutor();

    public void execute(Runnable task) {
        service.execute(task);
    }
}
