package unnamed;

/**
 * A shot in flight. Attached to the plane that fires it, it flies until its lifetime runs out
 * (then it detonates) or it hits a plane of another team, which takes its damage.
 */
public class Projectile extends Particle {
    private final GameInstance game;
    /** The model drawn for it; null once cleared. */
    String model;
    private final int damage;
    private final Timer life;
    private Mover source;
    float soundVolume = 1f;
    float soundRange = 400f;

    public Projectile(GameInstance game, String model, int damage, Duration lifetime) {
        this.game = game;
        this.model = model;
        this.damage = damage;
        life = new Timer(lifetime);
    }

    public GameInstance game() {
        return game;
    }

    /** The plane that fired it. */
    public Mover getSource() {
        return source;
    }

    public int getDamage() {
        return damage;
    }

    /**
     * Sets it off from the source at start with the velocity, moved on by the fraction of the
     * tick already used.
     */
    public void attach(Mover source, Vec2 spread, Vec2 velocity, Vec2 normal, Vec2 start, float fraction) {
        this.source = source;
        getPosition().set(start.x + velocity.x * fraction, start.y + velocity.y * fraction);
        getVelocity().set(velocity);
        setAngle(Geometry.angleOf(velocity));
    }

    /** Loads the sound of the shot. */
    public void loadSound(String path, float volume, float range) {
        if (game != null && game.getGameContext() != null) {
            game.getGameContext().getSound(path);
        }
    }

    public void update() {
        super.update();
        life.tick();
        if (life.isExpired() && !isRemoved()) {
            detonate();
            remove();
        }
    }

    /** The share of its lifetime run, 0 to 1. */
    public float getProgress(float dt) {
        return life.getProgress(dt);
    }

    /** Whether it hits the plane this tick: a live plane of another team within its radius. */
    public boolean hits(Mover m) {
        return !isRemoved() && m != source && m.isAlive() && (source == null || m.getTeam() != source.getTeam())
                && Geometry.distance(getPosition(), m.getPosition()) < m.getRadius();
    }

    /** The plane is hit: it takes the damage and the shot is spent. Returns true for a kill. */
    public boolean hit(Mover m) {
        remove();
        return m.damage(damage);
    }

    /** Its lifetime has run out. */
    public void detonate() {
    }

    public void readState(DataInput in) {
        getPosition().set(in.readFloat(), in.readFloat());
        getVelocity().set(in.readFloat(), in.readFloat());
    }

    public void writeState(DataOutput out) {
        out.write(getPosition().x);
        out.write(getPosition().y);
        out.write(getVelocity().x);
        out.write(getVelocity().y);
    }

    /** Whether it leaves a trail: while in flight. */
    public boolean isTrailing() {
        return !isRemoved();
    }

    public void dispose() {
    }
}
