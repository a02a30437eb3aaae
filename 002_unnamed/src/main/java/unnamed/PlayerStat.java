package unnamed;

/**
 * One counted value of the player's statistics, e.g. experience.
 */
public class PlayerStat {
    private int value;

    public PlayerStat(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public void add(int amount) {
        value += amount;
    }
}
