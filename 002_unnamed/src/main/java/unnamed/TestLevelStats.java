package unnamed;

/**
 * Counts the plays of the level under test (editor test runs).
 */
public class TestLevelStats {
    private static final TestLevelStats CURRENT = new TestLevelStats();

    private int plays;

    public static TestLevelStats current() {
        return CURRENT;
    }

    /** Counts one more play and returns the count. */
    public Integer value() {
        return Integer.valueOf(++plays);
    }
}
