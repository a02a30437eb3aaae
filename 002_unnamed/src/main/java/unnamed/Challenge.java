package unnamed;

/**
 * A task that earns experience when completed.
 */
public class Challenge {
    private final String name;
    private final int xp;
    private Challenge prerequisite;

    public Challenge(String name, int xp) {
        this.name = name;
        this.xp = xp;
    }

    /** The challenge to complete before this one; null for none. */
    public Challenge getPrerequisite() {
        return prerequisite;
    }

    public void setPrerequisite(Challenge prerequisite) {
        this.prerequisite = prerequisite;
    }

    public String getObjective() {
        return "Complete " + name + ".";
    }

    /** No challenge here reports progress while it runs (see getStateType). */
    public boolean hasState() {
        return false;
    }

    public ItemState getStateType() {
        return null;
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
