package unnamed;

import java.awt.Rectangle;
import java.util.Arrays;

/**
 * A turret placed in a level: a gun aimed at an angle that sweeps from leftSweep degrees to
 * its left to rightSweep to its right, reaching range. Its outline is relative to its position.
 */
public class TurretEntity extends Component2 {
    static final float MAX_RANGE = 800f;

    private final int id;
    private final Item item = new Item(Units.seconds(0.5f));
    private final DamageFilter damageFilter = new DamageFilter(~0);
    private final Vec2 position = new Vec2();
    private final Rectangle bounds = new Rectangle();
    private int level;
    private float angle;
    private int leftSweep = 45;
    private int rightSweep = 45;
    private float range = 400f;
    private Polygon shape = new Polygon(Arrays.asList(Vec2.of(-16, -16, 16, -16, 16, 16, -16, 16)));

    public TurretEntity(int id) {
        super(TargetMask.TURRETS);
        this.id = id;
        updateBounds();
    }

    /** The turret of a level's Turret, in the world. */
    public TurretEntity(GameWorld world, Turret turret) {
        this(world.getEntities().size());
        TurretEntity t = turret.getEntity();
        position.set(t.position);
        level = t.level;
        angle = t.angle;
        leftSweep = t.leftSweep;
        rightSweep = t.rightSweep;
        range = t.range;
        shape = t.shape;
        updateBounds();
    }

    /** A copy under a new id. */
    TurretEntity copy(int newId) {
        TurretEntity t = new TurretEntity(newId);
        t.position.set(position);
        t.level = level;
        t.angle = angle;
        t.leftSweep = leftSweep;
        t.rightSweep = rightSweep;
        t.range = range;
        t.shape = shape;
        t.updateBounds();
        return t;
    }

    /** One tick: the gun reloads. */
    public void update(float dt) {
        item.update();
    }

    /** A level's turret belongs to no player. */
    public Player2 getOwner() {
        return null;
    }

    public Item getItem() {
        return item;
    }

    public Vec2 getPosition() {
        return position;
    }

    public void setPosition(int x, int y) {
        position.set(x, y);
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public float getAngle() {
        return angle;
    }

    public void setAngle(float angle) {
        this.angle = Geometry.wrap(angle, -180f, 180f);
    }

    public int getLeftSweep() {
        return leftSweep;
    }

    public int getRightSweep() {
        return rightSweep;
    }

    public float getRange() {
        return range;
    }

    public void setRange(float range) {
        this.range = range;
    }

    public Polygon getShape() {
        return shape;
    }

    public void setShape(Polygon shape) {
        this.shape = shape;
    }

    public Vec2[] getOutline() {
        return shape.getPoints();
    }

    public DamageFilter getDamageFilter() {
        return damageFilter;
    }

    public Rectangle getBounds() {
        return bounds;
    }

    /** The box around the outline, at the turret's position. */
    public void updateBounds() {
        Vec2[] points = getOutline();
        bounds.setBounds(Math.round(position.x + points[0].x), Math.round(position.y + points[0].y), 0, 0);
        for (int i = 1; i < points.length; i++) {
            bounds.add(Math.round(position.x + points[i].x), Math.round(position.y + points[i].y));
        }
    }
}
