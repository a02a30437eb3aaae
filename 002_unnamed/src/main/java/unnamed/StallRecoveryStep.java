package unnamed;

/**
 * Started while the plane stalls; done once it flies out of the stall.
 */
class StallRecoveryStep extends TutorialStep {

    StallRecoveryStep(TutorialState owner, String text) {
        super(owner, text);
    }

    @Override
    public boolean isEnabled() {
        return isFlying() && !plane().isStalled();
    }
}
