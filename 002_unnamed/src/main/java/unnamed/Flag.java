package unnamed;

/**
 * A flag of a level, placed for a team to carry off; the round's flag rules (count, speed, damage) come with the FlagEntity built from it.
 */
public class Flag extends PlacedObject {
    public Flag(Vec2 position, int team) {
        super(position, team);
    }

    public int getCount() {
        return 1;
    }

    public boolean isEnabled() {
        return true;
    }

    public int getRadius() {
        return 20;
    }

    public int getSpeed() {
        return 0;
    }

    public int getDamage() {
        return 0;
    }

    public boolean isHidden() {
        return false;
    }

    public boolean isDead() {
        return false;
    }

    public void kill() {
    }
}
