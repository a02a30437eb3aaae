package unnamed;

/**
 * A gun of a plane's weapon slot. Firing it (reset) shoots a projectile from the plane toward a
 * point range units ahead, moved sideways by up to the spread, and the gun recoils.
 */
public abstract class Physics extends Weapon {
    private static final Duration RELOAD = Units.seconds(0.15f);
    /** Projectile speed, units a tick. */
    static final float SPEED = 16f;

    private final WeaponSpec spec;
    private final String fireEffect;
    private final String impactEffect;
    private final float range;
    private final float spread;

    public Physics(GameInstance game, WeaponSpec spec, GameInstance world, String fireEffect, float range,
            String impactEffect, float spread) {
        this(game, spec, world, fireEffect, range, impactEffect, spread, RELOAD);
    }

    /** A gun with its own reload time. */
    public Physics(GameInstance game, WeaponSpec spec, GameInstance world, String fireEffect, float range,
            String impactEffect, float spread, Duration reload) {
        super(world, fireEffect, 0, reload);
        this.spec = spec;
        this.fireEffect = fireEffect;
        this.range = range;
        this.impactEffect = impactEffect;
        this.spread = spread;
    }

    /** The point radius ahead of pos along the velocity (pos itself when not moving). */
    public static void project(Vec2 pos, Vec2 velocity, float radius, Vec2 out) {
        float length = velocity.length();
        out.set(pos);
        if (length > 0) {
            out.x += velocity.x / length * radius;
            out.y += velocity.y / length * radius;
        }
    }

    /** The plane that carries the gun. */
    public Mover getPlayer() {
        return spec.owner;
    }

    public float getRadius() {
        return getPlayer().getRadius();
    }

    /** The angle from start to end, with end moved sideways by up to innerSpread either way. */
    protected float computeSpread(Vec2 start, Vec2 end, float innerSpread) {
        float a = Geometry.angle(start, end);
        float side = Geometry.randomRange(-innerSpread, innerSpread);
        return Geometry.angle(start.x, start.y, end.x + Geometry.cos(a + 90f) * side, end.y + Geometry.sin(a + 90f) * side);
    }

    public abstract Projectile createProjectile();

    /** After each shot. */
    public void applyRecoil() {
    }

    /** Fires: a projectile leaves the plane's nose, then the reload starts over. */
    public void reset() {
        Mover owner = getPlayer();
        Vec2 start = owner.getPosition();
        Vec2 end = new Vec2(start.x + Geometry.cos(owner.getAngle()) * range, start.y + Geometry.sin(owner.getAngle()) * range);
        float angle = computeSpread(start, end, spread);
        Vec2 normal = new Vec2(angle);
        Vec2 velocity = new Vec2(normal.x * SPEED + owner.getVelocity().x, normal.y * SPEED + owner.getVelocity().y);
        launch(createProjectile(), owner, velocity, normal, start);
        // the muzzle flash, turned from the plane's heading to the shot's
        getWorld().getParticles().add(new FlashEffect(getWorld().getGameContext().getIcon(fireEffect), owner, new Vec2(MUZZLE, 0), angle - owner.getAngle()));
        applyRecoil();
    }
}
