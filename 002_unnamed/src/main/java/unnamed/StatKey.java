package unnamed;

/**
 * The index of an entry in a StatTable.
 */
public class StatKey {
    private final int index;

    public StatKey(int index) {
        this.index = index;
    }
}
