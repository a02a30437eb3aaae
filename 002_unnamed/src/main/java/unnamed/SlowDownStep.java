package unnamed;

/**
 * Done when the plane has slowed down until it stalls.
 */
class SlowDownStep extends TutorialStep {

    SlowDownStep(TutorialState owner, String text) {
        super(owner, text);
    }

    @Override
    public boolean isEnabled() {
        return isFlying() && plane().isStalled();
    }
}
