package unnamed;

/**
 * The client's debug switches: the overlay and network statistics shown, and the autopilot that
 * can fly the player's plane. All start off.
 */
public class DebugContext {
    private boolean debug;
    private AutoPilot autoPilot;
    private final PacketInfo serverState = new PacketInfo();

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    public boolean isDebugOverlay() {
        return debug;
    }

    public boolean isNetStatsShown() {
        return debug;
    }

    public boolean isAutoPilot() {
        return autoPilot != null;
    }

    public AutoPilot getAutoPilot() {
        return autoPilot;
    }

    /** The last state the server reported. */
    public PacketInfo getServerState() {
        return serverState;
    }
}
