package unnamed;

/**
 * Pings the servers of the list again; their answers update the browser.
 */
class PingAllTask implements Runnable {
    final ServerBrowser owner;

    PingAllTask(ServerBrowser owner) {
        this.owner = owner;
    }

    public void run() {
        owner.serverSource.getServerStatus().refresh();
    }
}
