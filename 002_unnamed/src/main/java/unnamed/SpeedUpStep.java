package unnamed;

/**
 * Done when the plane's throttle is at its maximum.
 */
class SpeedUpStep extends TutorialStep {

    SpeedUpStep(TutorialState owner, String text) {
        super(owner, text);
    }

    @Override
    public boolean isEnabled() {
        return isFlying() && plane().getThrottle() >= 1.0f;
    }
}
