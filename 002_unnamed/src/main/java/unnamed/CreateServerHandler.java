package unnamed;

/**
 * Cancel of the "Creating Server" dialog: stops waiting for the local server's remote IP.
 */
public class CreateServerHandler implements DialogOwner {
    private final ConnectionController controller;

    public CreateServerHandler(ConnectionController controller) {
        this.controller = controller;
    }

    public void onCancel() {
        this.controller.resetConnection();
    }
}
