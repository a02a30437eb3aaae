/*
 * Runnable that calls Thread.stop on the thread it was given when it runs.
 */
package unnamed;

class ThreadStopper implements Runnable {
    final Watchdog owner;
    private final Thread thread;

    @Override
    public void run() {
        thread.stop();
    }

    ThreadStopper(Watchdog watchdog, Thread thread) {
        owner = watchdog;
        this.thread = thread;
    }
}
