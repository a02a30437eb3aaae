package unnamed;

/**
 * Syncs a ship's state over the network: the owner writes it (writeState), the others read it
 * (readState).
 */
public abstract class ShipController {
    protected final Ship ship;

    public ShipController(Ship ship) {
        this.ship = ship;
    }

    public abstract void deactivate();

    /** Whether the viewer in the slot is to be sent the ship's state. */
    public abstract boolean isValidTarget(Viewer viewer, int slot);

    public abstract boolean canRotate(int slot);

    public abstract void onPreviewStart(DataOutput out);

    public abstract void onRelease(DataInput in);

    public abstract void writeState(DataOutput out);

    public abstract void readState(DataInput in);
}
