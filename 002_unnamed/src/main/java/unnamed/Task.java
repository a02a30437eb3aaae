package unnamed;

/**
 * A job of a dialog or scheduler: run() does the work, stop() ends it early, finish() marks it done
 * and calls onComplete(). isEnabled() says whether it may be stopped by the user.
 */
public abstract class Task {
    private final String text;
    private boolean finished;
    private Scheduler scheduler;

    public Task(String text) {
        this.text = text;
    }

    /** A task whose onComplete the scheduler runs on the game thread. */
    public Task(Scheduler scheduler) {
        this("");
        this.scheduler = scheduler;
    }

    public void run() {
    }

    public void stop() {
    }

    public boolean isEnabled() {
        return true;
    }

    public void onComplete() {
    }

    public void finish() {
        if (!finished) {
            finished = true;
            if (scheduler != null)
                scheduler.complete(this);
            else
                onComplete();
        }
    }

    public boolean isFinished() {
        return finished;
    }

    /** The text a dialog shows for the task. */
    public String getText() {
        return text;
    }
}
