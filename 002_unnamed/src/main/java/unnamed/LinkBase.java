package unnamed;

/**
 * A piece of state synced between the two hosts of a link: written by one side, read by the other.
 */
public abstract class LinkBase {
    protected final Host host;

    public LinkBase(Host host) {
        this.host = host;
    }

    public abstract boolean isActive();

    /** Whether the player is to be sent the state at the given distance. */
    public abstract boolean accepts(Player player, int distance);

    public abstract boolean isBlocked(int slot);

    public abstract void write(DataOutput out);

    public abstract void readState(DataInput in);

    public abstract void writeState(DataOutput out);

    public abstract void readStateValue(DataInput in);
}
