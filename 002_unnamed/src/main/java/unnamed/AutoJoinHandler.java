package unnamed;

/**
 * Cancel of the "Auto-Joining" dialog: stops waiting for a free slot.
 */
public class AutoJoinHandler implements DialogOwner {
    private final ConnectionController controller;

    public AutoJoinHandler(ConnectionController controller) {
        this.controller = controller;
    }

    public void onCancel() {
        this.controller.cancelAutoJoin();
    }
}
