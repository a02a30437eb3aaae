package unnamed;

/**
 * A task that earns experience when completed.
 */
public class Challenge {
    private final String name;
    private final int xp;

    public Challenge(String name, int xp) {
        this.name = name;
        this.xp = xp;
    }

    public String getName() {
        return name;
    }

    public int getXp() {
        return xp;
    }

    public String toString() {
        return name;
    }
}
