package unnamed;

/**
 * A player rank: its level and the XP it needs.
 */
public class Rank {
    private final int level;
    private final int xp;

    public Rank(int level, int xp) {
        this.level = level;
        this.xp = xp;
    }

    public int getLevel() {
        return level;
    }

    /** The XP this rank needs. */
    public int getThreshold() {
        return xp;
    }
}
