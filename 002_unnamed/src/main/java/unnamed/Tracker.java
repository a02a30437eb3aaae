package unnamed;

/**
 * A plane whose missiles follow the plane it has locked on.
 */
public interface Tracker {
    /** The plane locked on, or null. */
    Mover getTarget();

    boolean isAlive();
}
