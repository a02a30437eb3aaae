package unnamed;

/**
 * Per-plane counters of the match state.
 */
public enum StatKind {
    KILLS, DEATHS
}
