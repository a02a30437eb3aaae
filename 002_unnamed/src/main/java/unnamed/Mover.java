package unnamed;

/**
 * A plane in flight. Each tick the controls turn it and set the throttle; speed follows the
 * throttle, the afterburner (up held at full throttle) burns energy, and below the stall speed
 * the plane falls until it is fast enough again. Angles are in degrees.
 */
public class Mover extends Component2 implements Body {
    /** Controls, indexed like GameScreen's Action: left, right, up, down, fire 1, fire 2, power-up. */
    public static final int ACTION_COUNT = 7;
    private static final int LEFT = 0, RIGHT = 1, UP = 2, DOWN = 3;

    static final float TURN_RATE = 6f;
    static final float MIN_SPEED = 2f;
    static final float MAX_SPEED = 8f;
    static final float BOOST_SPEED = 11f;
    static final float STALL_SPEED = 3f;
    static final float GRAVITY = 0.25f;
    static final float ACCELERATION = 0.2f;
    static final float MAX_ENERGY = 100f;
    static final float MAX_HEALTH = 100f;
    /** What a shield power-up takes of the damage before the health. */
    static final float MAX_SHIELD = 50f;
    /** How near a shot must come to hit. */
    static final float RADIUS = 10f;

    /** Whether a plane takes input. */
    public enum Status {
        FLYING, LOCKED, DEAD;

        public boolean acceptsInput() {
            return this == FLYING;
        }
    }

    private final Loadout loadout;
    private final int playerId;
    private final Team team;
    private final Vec2 position = new Vec2();
    private final Vec2 velocity = new Vec2();
    /** The position before the last tick, for drawing between ticks; null before the first. */
    private Vec2 previous;
    /** Vertical offset at which labels are drawn next to the plane. */
    private float offset;
    private float angle;
    private float speed = MIN_SPEED + 0.5f * (MAX_SPEED - MIN_SPEED);
    private float throttle = 0.5f;
    private float energy = MAX_ENERGY;
    private float health = MAX_HEALTH;
    private float shield;
    private boolean afterburning;
    private boolean stalled;
    private boolean alive = true;
    private boolean locked;
    private boolean visible = true;
    private boolean[] controls = new boolean[ACTION_COUNT];
    private Player2 info;
    /** Ticks since a control was last held. */
    private int idleTime;

    public Mover(Loadout loadout, int playerId, Team team) {
        super(TargetMask.PLAYERS);
        this.loadout = loadout;
        this.playerId = playerId;
        this.team = team;
    }

    /** One tick of flight. */
    public void update() {
        previous = new Vec2(position);
        if (!alive) {
            return;
        }
        boolean[] c = locked ? new boolean[ACTION_COUNT] : controls;
        idleTime++;
        for (int i = 0; i < c.length; i++) {
            if (c[i]) {
                idleTime = 0;
            }
        }
        // y points up, so a left turn raises the angle.
        if (c[LEFT]) {
            angle += TURN_RATE;
        }
        if (c[RIGHT]) {
            angle -= TURN_RATE;
        }
        angle = Geometry.wrap(angle, -180f, 180f);
        if (c[UP]) {
            throttle = Math.min(1f, throttle + 0.05f);
        }
        if (c[DOWN]) {
            throttle = Math.max(0f, throttle - 0.05f);
        }
        float target = MIN_SPEED + throttle * (MAX_SPEED - MIN_SPEED);
        afterburning = c[UP] && throttle == 1f && energy >= 1f;
        if (afterburning) {
            energy -= 1f;
            target = BOOST_SPEED;
        } else {
            energy = Math.min(MAX_ENERGY, energy + 0.25f);
        }
        if (stalled) {
            // A stalled plane falls; with the throttle up again it recovers once the fall is
            // fast enough, nose along its motion.
            velocity.y -= GRAVITY;
            speed = velocity.length();
            if (speed > STALL_SPEED + 1f && target >= STALL_SPEED) {
                stalled = false;
                angle = Geometry.angleOf(velocity);
            }
        } else {
            speed += Geometry.clamp(target - speed, -ACCELERATION, ACCELERATION);
            velocity.set(Geometry.cos(angle) * speed, Geometry.sin(angle) * speed);
            stalled = speed < STALL_SPEED && target < STALL_SPEED;
        }
        position.x += velocity.x;
        position.y += velocity.y;
    }

    public Vec2 getPosition() {
        return position;
    }

    /** The x drawn at a fraction lerp of the way from the last tick to this one. */
    public int getX(float lerp) {
        return Math.round(previous == null ? position.x : Geometry.lerp(lerp, previous.x, position.x));
    }

    public int getY(float lerp) {
        return Math.round(previous == null ? position.y : Geometry.lerp(lerp, previous.y, position.y));
    }

    public void setVerticalOffset(float offset) {
        this.offset = offset;
    }

    public int getIdleTime() {
        return idleTime;
    }

    /** Whether it flies along its nose at its speed (it does unless stalled). */
    public boolean hasFixedSpeed() {
        return !stalled;
    }

    /** The game it flies in. */
    public GameInstance getGame() {
        return GameInstance.current;
    }

    public float getOffset() {
        return offset;
    }

    public Vec2 getVelocity() {
        return velocity;
    }

    public float getSpeed() {
        return speed;
    }

    /** Moves at the speed along the angle, facing it, from the other mover's position. */
    public void setMotion(Mover from, float speed, float angle) {
        position.set(from.getPosition());
        this.speed = speed;
        this.angle = angle;
        velocity.set(Geometry.cos(angle) * speed, Geometry.sin(angle) * speed);
    }

    public void resetVelocity() {
        velocity.clear();
        speed = 0;
    }

    public float getAngle() {
        return angle;
    }

    public void setRotation(float angle) {
        this.angle = angle;
    }

    /** 0 to 1; 1 is full throttle. */
    public float getThrottle() {
        return throttle;
    }

    public void setThrottle(float throttle) {
        this.throttle = throttle;
    }

    public boolean isAfterburning() {
        return afterburning;
    }

    /** Too slow to fly: the plane falls. */
    public boolean isStalled() {
        return stalled;
    }

    public Loadout getLoadout() {
        return loadout;
    }

    public void setControls(boolean[] controls) {
        this.controls = controls.clone();
    }

    public void lockControls() {
        locked = true;
    }

    public void unlockControls() {
        locked = false;
    }

    public Status getStatus() {
        return !alive ? Status.DEAD : (locked ? Status.LOCKED : Status.FLYING);
    }

    public boolean isAlive() {
        return alive;
    }

    public boolean isVisible() {
        return visible && alive;
    }

    /** Takes the plane out of the world. */
    public void remove() {
        alive = false;
        visible = false;
    }

    /** The player flying this plane. */
    public Player2 getInfo() {
        return info;
    }

    void setInfo(Player2 info) {
        this.info = info;
    }

    /** The plane's perk. */
    public Perk getType() {
        return loadout.getPlane();
    }

    public boolean hasPerk(Perk perk) {
        return loadout.getRedPerk() == perk || loadout.getGreenPerk() == perk || loadout.getBluePerk() == perk;
    }

    public int getPlayerId() {
        return playerId;
    }

    public Team getTeam() {
        return team;
    }

    /** The angle drawn at a fraction lerp of the way from the last tick to this one. */
    public int getRotation(float lerp) {
        return Math.round(angle);
    }

    public float getRadius() {
        return RADIUS;
    }

    public boolean isFacingLeft() {
        return Geometry.cos(angle) < 0;
    }

    /** -1 facing left, else 1. */
    public float getFacing() {
        return isFacingLeft() ? -1f : 1f;
    }

    public void addVelocity(float x, float y) {
        velocity.x += x;
        velocity.y += y;
    }

    /** The speed follows the velocity after a push, up to the afterburner's. */
    public void updateMotion() {
        speed = Math.min(velocity.length(), BOOST_SPEED);
    }

    public boolean isRemoved() {
        return !visible;
    }

    public float getHealth() {
        return health;
    }

    /** Takes the damage; at no health left the plane is shot down: true then. */
    public boolean damage(float amount) {
        if (!alive) {
            return false;
        }
        float absorbed = Math.min(shield, amount);
        shield -= absorbed;
        health = Math.max(0f, health - (amount - absorbed));
        if (health == 0f) {
            remove();
            return true;
        }
        return false;
    }

    public long getOrder() {
        return info == null ? playerId : info.getOrder();
    }

    public float getShield() {
        return shield;
    }

    /**
     * The effect of a power-up taken: health fills the health, a shield takes damage first. A
     * plane (Soldier) holds a homing missile; wall and bomb have no class in this game, so they
     * do nothing.
     */
    public void takePowerup(PowerUpType type) {
        if (type == PowerUpType.HEALTH) {
            health = MAX_HEALTH;
        } else if (type == PowerUpType.SHIELD) {
            shield = MAX_SHIELD;
        }
    }
}
