/*
 * Holds one object's saved values as plain mutable fields with a getter and setter each. Nothing
 * is validated, and a new instance has zeros and a null owner until its setters run.
 */
package unnamed;

import java.util.UUID;

/**
 * A saved snapshot of an object: its version and owner, health, armor, ammo, position, angle and
 * scale. StateSerializer writes it.
 */
public class SavedState {
    private long version;
    /**
     * Null until setOwner is called.
     */
    private UUID owner;
    private int health;
    private int armor;
    private int ammo;
    private float x;
    private float y;
    private float angle;
    /**
     * Starts at 0, not 1, so it stays 0 unless set.
     */
    private float scale;

    public long getVersion() {
        return this.version;
    }

    public void setVersion(long version) {
        this.version = version;
    }

    public UUID getOwner() {
        return this.owner;
    }

    public void setOwner(UUID owner) {
        this.owner = owner;
    }

    public int getHealth() {
        return this.health;
    }

    public void setHealth(int health) {
        this.health = health;
    }

    public int getArmor() {
        return this.armor;
    }

    public void setArmor(int armor) {
        this.armor = armor;
    }

    public int getAmmo() {
        return this.ammo;
    }

    public void setAmmo(int ammo) {
        this.ammo = ammo;
    }

    public float getX() {
        return this.x;
    }

    public void setX(float x) {
        this.x = x;
    }

    public float getY() {
        return this.y;
    }

    public void setY(float y) {
        this.y = y;
    }

    public float getAngle() {
        return this.angle;
    }

    public void setAngle(float angle) {
        this.angle = angle;
    }

    public float getScale() {
        return this.scale;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }
}
