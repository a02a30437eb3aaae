package unnamed;

/**
 * Told when a perk unlocks.
 */
public interface UnlockObserver {
    void onUnlock(Perk perk);
}
