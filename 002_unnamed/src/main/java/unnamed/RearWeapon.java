package unnamed;

/**
 * A gun that fires rearwards: it throws its casings out to the other side.
 */
public class RearWeapon extends EjectingWeapon {
    public RearWeapon(GameInstance world) {
        super(world, "Rear Gun", "weapons/rear_gun.png", "weapons/shell.png", "weapons/rear_gun_icon.png", 10, Units.seconds(0.4f));
    }
}
