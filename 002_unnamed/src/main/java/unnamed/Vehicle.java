package unnamed;

/**
 * A plane with a primary weapon and a secondary gadget.
 */
public class Vehicle extends Mover {
    private final Weapon weapon;
    private final Gadget gadget;

    public Vehicle(Loadout loadout, int playerId, Team team, Weapon weapon, Gadget gadget) {
        super(loadout, playerId, team);
        this.weapon = weapon;
        this.gadget = gadget;
    }

    public Weapon getWeapon() {
        return weapon;
    }

    public Gadget getGadget() {
        return gadget;
    }
}
