package unnamed;

/**
 * Network channel ConnectionStage.VERSIONING: asks the update server for the current resource
 * version and hands its answer to the ConnectionController. The request is a packet holding the
 * attempt number; the answer holds the version text. With no answer in TIMEOUT_TICKS the check
 * fails as a connection problem.
 */
public class VersionHandler extends PacketHandlerBase {
    static final int TIMEOUT_TICKS = 300;

    private ConnectionController controller;
    private Address server;
    private int waited;
    private boolean waiting;

    public VersionHandler() {
    }

    public void setController(ConnectionController controller) {
        this.controller = controller;
    }

    public void requestVersion(Address address, int attempt) {
        server = address;
        waited = 0;
        waiting = true;
        ByteCollector request = new ByteCollector();
        request.writeByte((byte) attempt);
        send(address, Delivery.GUARANTEED, request);
    }

    @Override
    public void handlePacket(Address from, PacketBuffer packet) {
        if (waiting && from.equals(server)) {
            waiting = false;
            controller.handleVersionResponse(new VersionResponse(packet.readString(), null, false));
        }
    }

    public void tick() {
        if (waiting && ++waited >= TIMEOUT_TICKS) {
            waiting = false;
            controller.handleVersionResponse(new VersionResponse(null, "No response from the update server", true));
        }
    }

    /** The share of the timeout waited so far, 0 to 100. */
    public int getProgress() {
        return waiting ? waited * 100 / TIMEOUT_TICKS : 100;
    }
}
