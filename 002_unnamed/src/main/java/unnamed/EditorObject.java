package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * An object of the map as the map editor handles it: the entity it edits, its position and
 * level, and the features (moving, selecting, actions) it offers.
 */
public abstract class EditorObject {
    protected final MapEditor map;
    protected final Object entity;
    private final List features = new ArrayList();
    private final Vec2 position = new Vec2();
    private int level;

    public EditorObject(MapEditor map, Object entity) {
        this.map = map;
        this.entity = entity;
    }

    public abstract String getName();

    public abstract EditorObject duplicate();

    public void addFeature(Object feature) {
        features.add(feature);
    }

    public Vec2 getPosition() {
        return position;
    }

    public void setPosition(Vec2 p) {
        position.set(p);
    }

    public void setLevel(int level) {
        this.level = level;
    }

    /** Objects of levels other than the one being edited are hidden. */
    public boolean isHidden() {
        return level != map.getLevelIndex();
    }

    public Set getSelection() {
        return map.getSelection();
    }

    /** Moves the object by the displacement. */
    public void applyDisplacement(Displacement d) {
        setPosition(new Vec2(position.x + d.offset.x, position.y + d.offset.y));
    }

    /** Adds the areas where the source can hit this object; none by default. */
    public void collectTargets(DamageSource source, TargetList targets) {
    }
}
