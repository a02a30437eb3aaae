package unnamed;

/**
 * First step of the tutorial: done once the player's plane is in the air; it makes the dialog
 * visible.
 */
class IntroStep extends TutorialStep {

    IntroStep(TutorialState owner, String text) {
        super(owner, text);
    }

    @Override
    public boolean isEnabled() {
        return isFlying();
    }

    @Override
    public void stop() {
        owner.restartValue = true;
        owner.restartPending = true;
    }
}
