package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Runs tasks that may block (requests to the login service) off the game thread, on the EventHub;
 * a finished task's onComplete runs on the game thread, in update.
 */
public class Scheduler {
	private final List finished = Collections.synchronizedList(new ArrayList());

	public void start(final Task task) {
		EventHub.post(new Runnable() {
			public void run() {
				task.run();
			}
		});
	}

	void complete(Task task) {
		finished.add(task);
	}

	/** Called every frame on the game thread. */
	public void update() {
		while (!finished.isEmpty())
			((Task) finished.remove(0)).onComplete();
	}
}
