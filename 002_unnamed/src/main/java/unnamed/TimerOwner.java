package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * Queues its entry each time its QueuedTimer fires. Nothing creates one yet.
 */
class TimerOwner {
	final List queue = new ArrayList();
	final Object entry;
	final Timer timer;

	TimerOwner(Object entry, Duration period) {
		this.entry = entry;
		this.timer = new QueuedTimer(this, period);
	}
}
