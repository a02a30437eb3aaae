package unnamed;

/**
 * Cancel of the "Checking For Internet Connection" dialog: the client cannot go on without the
 * check, so it quits.
 */
public class InternetCheckHandler implements DialogOwner {
    private final ConnectionController controller;

    public InternetCheckHandler(ConnectionController controller) {
        this.controller = controller;
    }

    public void onCancel() {
        this.controller.hideConnecting();
        this.controller.getClient().onQuit();
    }
}
