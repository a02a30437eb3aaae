package unnamed;

/**
 * Told when a challenge is completed.
 */
public interface TechUnlockListener {
    void onTechUnlocked(Challenge challenge);
}
