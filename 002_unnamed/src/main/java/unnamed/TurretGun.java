package unnamed;

import java.util.List;

/**
 * A gun mounted on a plane that aims by itself: each update it turns toward the nearest enemy
 * plane in range on the side it looks to (else toward its target angle) by at most its turn
 * rate, and fires its own weapon (createAi) at the enemy when that is ready.
 */
public abstract class TurretGun extends Weapon {
    private final Soldier owner;
    private final Vec2 offset;
    private final float turnRate;
    private final float range;
    private final float spread;
    private Weapon gun;
    private float angle;

    public TurretGun(GameInstance game, Soldier owner, Vec2 offset, float turnRate, float range, Duration reload, float spread) {
        super(game, "turret", 0, reload);
        this.owner = owner;
        this.offset = offset;
        this.turnRate = turnRate;
        this.range = range;
        this.spread = spread;
    }

    /** The weapon the turret fires. */
    public abstract Weapon createAi();

    /** Turns from the current angle toward pref (or the target angle without one) by at most step. */
    protected float computeAngle(Vec2 source, Vec2 pref, float step) {
        float want = pref == null ? getTargetAngle() : Geometry.angle(source, pref);
        angle = Geometry.wrap(angle + Geometry.clamp(Geometry.wrap(want - angle, -180f, 180f), -step, step), -180f, 180f);
        return angle;
    }

    /** Where the gun sits. */
    protected Vec2 getAimPoint() {
        return offsetPoint(owner.getPosition(), owner.getAngle(), offset);
    }

    /** The angle it turns to when no enemy is in range. */
    protected float getTargetAngle() {
        return owner.getAngle();
    }

    /** The point at the offset from pos, the offset turned by heading. */
    protected Vec2 offsetPoint(Vec2 pos, float heading, Vec2 offset) {
        return new Vec2(pos.x + Geometry.cos(heading) * offset.x - Geometry.sin(heading) * offset.y,
                pos.y + Geometry.sin(heading) * offset.x + Geometry.cos(heading) * offset.y);
    }

    public void update() {
        super.update();
        if (gun == null) {
            gun = createAi();
        }
        gun.update();
        Vec2 source = getAimPoint();
        Mover enemy = null;
        List movers = getWorld().getEntityIndex().query((int) source.x, (int) source.y, (int) range, TargetMask.PLAYERS);
        for (int i = 0; i < movers.size(); i++) {
            Mover m = (Mover) movers.get(i);
            // only an enemy on the side it looks to (within 90 degrees of its target angle)
            if (m.isAlive() && m.getTeam() != owner.getTeam()
                    && Math.abs(Geometry.wrap(Geometry.angle(source, m.getPosition()) - getTargetAngle(), -180f, 180f)) <= 90f
                    && (enemy == null || Geometry.distance(source, m.getPosition()) < Geometry.distance(source, enemy.getPosition()))) {
                enemy = m;
            }
        }
        float aim = computeAngle(source, enemy == null ? null : enemy.getPosition(), turnRate);
        if (enemy != null && gun.isReady() && isReady()) {
            Vec2 normal = new Vec2(aim + Geometry.randomRange(-spread, spread) / 10f);
            Vec2 velocity = new Vec2(normal.x * Physics.SPEED, normal.y * Physics.SPEED);
            launch(new BulletProjectile(owner), owner, velocity, normal, source);
            gun.fire(owner, new Vec2(), velocity, normal, source, 0.5f);
        }
    }
}
