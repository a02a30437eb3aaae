package unnamed;

/**
 * Told when the player reaches a new level (rank).
 */
public interface LevelChangeListener {
    void onLevelChanged(Rank level);
}
