package unnamed;

/**
 * A mover that can man a mount, such as a turret.
 */
public class Soldier extends Mover {
    private Object mount;

    public Soldier(Loadout loadout, int playerId, Team team) {
        super(loadout, playerId, team);
    }

    /** What the soldier mans, or null. */
    public Object getMount() {
        return mount;
    }
}
