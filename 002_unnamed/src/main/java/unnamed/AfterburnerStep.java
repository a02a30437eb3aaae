package unnamed;

/**
 * Done when the plane's afterburner is on.
 */
class AfterburnerStep extends TutorialStep {

    AfterburnerStep(TutorialState owner, String text) {
        super(owner, text);
    }

    @Override
    public boolean isEnabled() {
        return isFlying() && plane().isAfterburning();
    }
}
