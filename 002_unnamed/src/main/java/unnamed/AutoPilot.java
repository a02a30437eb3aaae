package unnamed;

/**
 * Plays a demo client: its loadout, and a count of its spawns.
 */
public class AutoPilot {
    private final Loadout loadout;
    private int spawns;

    public AutoPilot(Loadout loadout) {
        this.loadout = loadout;
    }

    public Loadout getLoadout() {
        return loadout;
    }

    public void onSpawned() {
        spawns++;
    }
}
