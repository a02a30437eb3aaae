package unnamed;

/**
 * A mover that can man a mount, such as a turret.
 */
public class Soldier extends Mover implements Tracker {
    /** The tail gun: degrees it turns a tick, and the time between its shots. */
    static final float TAIL_GUN_TURN_RATE = 8f;
    static final Duration TAIL_GUN_RELOAD = Units.seconds(0.3f);
    /** The secondary weapons' reloads: a new shot once the last one's life has run. */
    static final Duration MISSILE_RELOAD = Units.seconds(1.85f);
    static final Duration EMP_RELOAD = Units.seconds(.75f);

    private Object mount;
    /** The plane's image; null draws the plain shape. */
    Texture sprite;
    /** The primary weapon, drawn with the plane. */
    Weapon weapon;
    /** The secondary weapon, fired on its own key. */
    Weapon secondary;
    /** The tail gunner, which aims and fires by itself, or null. */
    Weapon rear;
    /** A homing missile taken from a spawner, held until fired on the power-up key, or null. */
    Weapon powerup;
    /** The plane its missiles track, or null. */
    Mover target;

    public Soldier(Loadout loadout, int playerId, Team team) {
        super(loadout, playerId, team);
    }

    public Mover getTarget() {
        return target;
    }

    public float getScale() {
        return 1f;
    }

    public float getAngleRadians() {
        return (float) Math.toRadians(getAngle());
    }

    public Color2 getTint() {
        return getTeam().getColor();
    }

    /** The tail gun looks back. */
    public float getAimOffset() {
        return 180f;
    }

    /** Held by a mount. */
    public boolean isAnchored() {
        return mount != null;
    }

    /** One tick of flight; the weapon reloads. */
    public void update() {
        super.update();
        if (weapon != null) {
            weapon.update();
        }
        if (secondary != null) {
            secondary.update();
        }
        if (rear != null && isAlive()) {
            rear.update();
        }
    }

    /** A homing missile is held for the power-up key; the other power-ups act at once. */
    public void takePowerup(PowerUpType type) {
        if (type == PowerUpType.HOMING_MISSILE) {
            powerup = PlaneType.secondary(getGame(), this, false);
        } else {
            super.takePowerup(type);
        }
    }

    /** What the soldier mans, or null. */
    public Object getMount() {
        return mount;
    }
}
