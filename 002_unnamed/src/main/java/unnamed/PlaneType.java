package unnamed;

/**
 * The planes a player can fly.
 */
public enum PlaneType {
    LOOPY("Loopy"), MIRANDA("Miranda"), EXPLODET("Explodet"), BIPLANE("Biplane"), BOMBER("Bomber");

    public static final PlaneType[] TYPES = values();
    public static final int COUNT = TYPES.length;

    public final String displayName;

    PlaneType(String displayName) {
        this.displayName = displayName;
    }

    /** Builds the plane of a loadout for a player; the caller places and queues it. */
    public static Mover spawn(GameInstance game, Loadout loadout, int playerId, Team team) {
        Soldier plane = new Soldier(loadout, playerId, team);
        plane.weapon = new LongRangeMachineGun(new WeaponSpec(game, plane), game);
        return plane;
    }
}
