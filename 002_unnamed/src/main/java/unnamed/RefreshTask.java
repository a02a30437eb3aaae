package unnamed;

/**
 * Filters and sorts the browser's servers again after a change of the filter or the favourites,
 * then saves the favourites (SaveTask).
 */
class RefreshTask implements Runnable {
    final ServerBrowser owner;

    RefreshTask(ServerBrowser owner) {
        this.owner = owner;
    }

    public void run() {
        synchronized (owner.lock) {
            owner.reapplyFilter();
        }
        new SaveTask(owner).run();
    }
}
