package unnamed;

/**
 * The tail gunner's gun: it throws its casings out to the other side.
 */
public class TailGunnerWeapon extends EjectingWeapon {
    public TailGunnerWeapon(GameInstance game) {
        super(game, "Tail Gun", "weapons/tail_gun.png", "weapons/shell.png", "weapons/tail_gun_icon.png", 10, Soldier.TAIL_GUN_RELOAD);
    }
}
