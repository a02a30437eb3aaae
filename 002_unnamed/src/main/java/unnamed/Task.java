package unnamed;

/**
 * A job of a dialog or scheduler: run() does the work, stop() ends it early, finish() marks it done
 * and calls onComplete(). isEnabled() says whether it may be stopped by the user.
 */
public abstract class Task {
    private final String text;
    private boolean finished;

    public Task(String text) {
        this.text = text;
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
