package unnamed;

/**
 * Stops a thread (ThreadStopper) that has not reported alive within the limit. Nothing starts
 * one yet.
 */
class Watchdog implements Runnable {
	private final Thread thread;
	private final long limitMillis;
	private volatile long lastAlive = System.currentTimeMillis();

	Watchdog(Thread thread, long limitMillis) {
		this.thread = thread;
		this.limitMillis = limitMillis;
	}

	void alive() {
		lastAlive = System.currentTimeMillis();
	}

	public void run() {
		while (thread.isAlive()) {
			if (System.currentTimeMillis() - lastAlive > limitMillis) {
				new ThreadStopper(this, thread).run();
				return;
			}
			ThreadUtils.sleep(100);
		}
	}
}
