package unnamed;

/**
 * The server browser's window. Each tick it shows the servers that answered since the last, and
 * the update's progress; the progress dialog goes when the update ends. Escape closes the browser.
 */
public class ServerBrowserWindow extends Window {
    private final ServerBrowser browser;
    private boolean wasUpdating;

    public ServerBrowserWindow(ServerBrowser browser, Window owner, String title, ViewportInfo viewport) {
        super(owner, title);
        this.browser = browser;
    }

    public void update(float delta) {
        ServerStatus status = browser.serverSource.getServerStatus();
        boolean updating = status.isUpdating();
        if (browser.updated || updating != wasUpdating) {
            browser.updated = false;
            synchronized (browser.lock) {
                browser.refreshList();
            }
        }
        wasUpdating = updating;
        int total = status.getRespondedServers().size() + status.getQueryingServers().size()
                + status.getWaitingServers().size() + status.getUnresponsiveServers().size();
        browser.progressDialog.setProgress(status.getRespondedServers().size() + status.getUnresponsiveServers().size(), total);
        if (!updating) {
            browser.progressDialog.setVisible(false);
        }
    }

    protected void onEscape() {
        browser.setVisible(false);
    }
}
