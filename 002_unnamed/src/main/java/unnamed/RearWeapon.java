package unnamed;

/**
 * A gun that fires rearwards: it throws its casings out to the other side.
 */
public class RearWeapon extends EjectingWeapon {
    private final Mover owner;

    public RearWeapon(GameInstance world, Mover owner) {
        super(world, "Rear Gun", "weapons/rear_gun.png", "weapons/shell.png", "weapons/rear_gun_icon.png", 10, Units.seconds(0.4f));
        this.owner = owner;
    }

    /** Fires: a bullet leaves the tail straight back, then the reload starts over. */
    public void reset() {
        Vec2 normal = new Vec2(owner.getAngle() + 180f);
        Vec2 velocity = new Vec2(normal.x * Physics.SPEED + owner.getVelocity().x, normal.y * Physics.SPEED + owner.getVelocity().y);
        launch(new BulletProjectile(owner), owner, velocity, normal, owner.getPosition());
    }
}
