/*
 * A TurretGun mounted on a Soldier. It aims from an offset of the owner's position and angle,
 * remembers the angle each computeAngle returns, and after every update pushes the owner back
 * along that angle.
 */
package unnamed;

public class TailGunnerTurret extends TurretGun {
    private final Soldier owner;
    private Vec2 target;
    float lastAngle;

    public TailGunnerTurret(GameInstance game, Soldier owner, Vec2 target) {
        super(game, owner, new Vec2(), Soldier.TAIL_GUN_TURN_RATE, 445f, Soldier.TAIL_GUN_RELOAD, 20f);
        setName("Tail Gunner - automatically targets the nearest trailing enemy");
        
        this.owner = owner;
        this.target = target;
    }
    @Override
    public Weapon createAi() {
        return new TailGunnerWeapon(getWorld());
    }

    @Override
    protected float computeAngle(Vec2 source, Vec2 pref, float step) {
        lastAngle = super.computeAngle(source, pref, step);
        return lastAngle;
    }
    @Override
    protected Vec2 getAimPoint() { return offsetPoint(owner.getPosition(), owner.getAngle(), target); }
    @Override
    protected float getTargetAngle() { return Geometry.wrap(owner.getAngle() + owner.getAimOffset(), -180f, 180f); }

    @Override
    public void update() {
        super.update();

        // Recoil pushes the owner away from the firing direction
        float kick = -1.4f;
        // The kick is -1.4, halved to -0.7 while anchored, applied along lastAngle before
        // updateMotion runs.
        if(owner.isAnchored()) kick *= 0.5f;
        owner.addVelocity(Geometry.cos(lastAngle) * kick, Geometry.sin(lastAngle) * kick);
        owner.updateMotion();
    }
}
