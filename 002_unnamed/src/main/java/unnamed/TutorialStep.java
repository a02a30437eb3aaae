package unnamed;

/**
 * A step of the flight tutorial's dialog. Its text stays on screen until isEnabled reports that
 * the step's condition on the player's plane is met; an empty text keeps the previous one shown.
 */
abstract class TutorialStep extends Task {
    final TutorialState owner;

    TutorialStep(TutorialState owner, String text) {
        super(text);
        this.owner = owner;
    }

    /** The player's plane, or null before it spawns. */
    Mover plane() {
        return owner.plane;
    }

    boolean isFlying() {
        return owner.plane != null && owner.plane.isAlive();
    }

    @Override
    public void stop() {
    }
}
