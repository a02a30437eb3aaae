/*
 * A runnable that raises its turret's range to TurretEntity.MAX_RANGE; its string form is the name
 * it was built with.
 */
package unnamed;

/**
 * Sets the turret's range to the greatest allowed.
 */
public class MaxDistanceAction implements Runnable {
    private final Turret owner;
    private final String name;
    private final TurretEntity turret;

    public MaxDistanceAction(Turret owner, String name, TurretEntity turret) {
        this.owner = owner;
        this.name = name;
        this.turret = turret;
    }

    public void run() {
        turret.setRange(TurretEntity.MAX_RANGE);
        // Comes after setRange so the bounds are recomputed from the new range.
        turret.updateBounds();
    }

    public String toString() {
        return name;
    }
}
