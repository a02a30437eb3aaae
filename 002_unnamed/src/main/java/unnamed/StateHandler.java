package unnamed;

/**
 * Network channel 72: game state packets of the server joined. Keeps the latest one until the next
 * tick; reset drops it when the game is left.
 */
public class StateHandler extends PacketHandlerBase {
    private PacketBuffer latest;
    private Address source;
    private int ticksSinceUpdate;

    public StateHandler() {
    }

    @Override
    public void handlePacket(Address from, PacketBuffer packet) {
        source = from;
        latest = packet;
        ticksSinceUpdate = 0;
    }

    public void tick() {
        latest = null;
        ticksSinceUpdate++;
    }

    public void reset() {
        latest = null;
        source = null;
        ticksSinceUpdate = 0;
    }
}
