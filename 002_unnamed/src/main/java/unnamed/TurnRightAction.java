/*
 * Runnable that raises a TurretEntity's angle by 15 degrees and recomputes its bounds; toString
 * gives its display name.
 */
package unnamed;

/**
 * Turns the turret 15 degrees to the right.
 */
public class TurnRightAction implements Runnable {
    private final Turret owner;
    private final String name;
    private final TurretEntity turret;

    public TurnRightAction(Turret owner, String name, TurretEntity turret) {
        this.owner = owner;
        this.name = name;
        this.turret = turret;
    }

    public void run() {
        // setAngle wraps the result into the range -180 to 180.
        turret.setAngle(turret.getAngle() + 15f);
        turret.updateBounds();
    }

    public String toString() {
        return name;
    }
}
