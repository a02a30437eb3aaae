package unnamed;

/**
 * Starts the throttle lesson: done once the plane flies, which is then set back to the start
 * throttle so that it has room to speed up.
 */
class ThrottleIntroStep extends TutorialStep {
    /** The throttle the plane also restarts with. */
    static final float START_THROTTLE = 0.6f;

    ThrottleIntroStep(TutorialState owner, String text) {
        super(owner, text);
    }

    @Override
    public boolean isEnabled() {
        return isFlying();
    }

    @Override
    public void stop() {
        plane().setThrottle(START_THROTTLE);
    }
}
