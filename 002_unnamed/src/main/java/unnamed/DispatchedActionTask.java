package unnamed;

/**
 * What a DispatchedAction hands to its executor: the action's perform.
 */
class DispatchedActionTask implements Runnable {
    final DispatchedAction owner;

    DispatchedActionTask(DispatchedAction owner) {
        this.owner = owner;
    }

    public void run() {
        owner.perform();
    }
}
