package unnamed;

/**
 * The scoring counters of one player in a round.
 */
public class ScoreFactors {
    public final StatValue damage = new StatValue();
    public final StatValue participation = new StatValue();
    public final StatValue eliminations = new StatValue();
    public final StatValue suicides = new StatValue();

    /** Values at the last snapshot: damage, participation, eliminations, suicides. */
    private final int[] snapshot = new int[4];

    /** Records the current values (the server does so once a second). */
    public void snapshot() {
        snapshot[0] = damage.get();
        snapshot[1] = participation.get();
        snapshot[2] = eliminations.get();
        snapshot[3] = suicides.get();
    }
}
