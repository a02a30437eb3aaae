package unnamed;

/**
 * A plane's gun. It is ready when its reload time has passed; reset() fires it and starts the
 * reload.
 */
public abstract class Weapon extends Component2 {
    private final GameInstance world;
    private final String typeName;
    private final int damage;
    private final Timer reload;
    private String name;
    /** The image drawn for the weapon; null draws a plain barrel. */
    Icon sprite;
    private final Vec2 position = new Vec2();
    private float angle;
    /** How far ahead of the plane's centre a shot leaves the barrel. */
    static final int MUZZLE = 12;

    public Weapon(GameInstance world, String typeName, int damage, Duration reloadTime) {
        this.world = world;
        this.typeName = typeName;
        this.damage = damage;
        this.reload = new Timer(reloadTime, true);
    }

    public GameInstance getWorld() {
        return world;
    }

    public boolean isReady() {
        return reload.isExpired();
    }

    /** Fired: the reload starts over. */
    public void reset() {
        reload.reset();
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /** Where it last fired from. */
    public Vec2 getPosition() {
        return position;
    }

    /** The angle it last fired at. */
    public float getAngle() {
        return angle;
    }

    /** Sends the shot off from start at velocity, then fires (the reload starts over). */
    protected void launch(Projectile shot, Mover owner, Vec2 velocity, Vec2 normal, Vec2 start) {
        shot.attach(owner, new Vec2(), velocity, normal, start, 0.5f);
        getWorld().getParticles().add(shot);
        fire(owner, new Vec2(), velocity, normal, start, 0.5f);
    }

    /** A shot leaves the source from projectileStart; the reload starts over. */
    public void fire(Mover source, Vec2 spread, Vec2 projectile, Vec2 projectileNormal, Vec2 projectileStart, float fractionUsed) {
        position.set(projectileStart);
        angle = Geometry.angleOf(projectileNormal);
        reload.reset();
    }

    /**
     * Draws it pointing along x. PlayerRenderer places the image's left edge 17 behind the plane's
     * centre, so the plain barrel starts 17 in: from the centre to the muzzle, MUZZLE ahead.
     */
    public void draw(float deltaT) {
        if (sprite != null) {
            sprite.draw();
        } else {
            RenderState.fillRect(17, -1, MUZZLE, 2);
        }
    }

    /** Advances the reload by one tick. */
    public void update() {
        reload.tick();
    }
}
