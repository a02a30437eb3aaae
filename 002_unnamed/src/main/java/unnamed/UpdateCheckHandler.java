package unnamed;

/**
 * Cancel of the "Checking For Updates" dialog: without a version answer the client cannot go on,
 * so it quits.
 */
public class UpdateCheckHandler implements DialogOwner {
    private final ConnectionController controller;

    public UpdateCheckHandler(ConnectionController controller) {
        this.controller = controller;
    }

    public void onCancel() {
        this.controller.getClient().onQuit();
    }
}
