package unnamed;

/**
 * Puts the path of the given hoop in front of the plane once it flies. The hint is the message
 * queued just before, which stays on screen.
 */
class HoopRetryStep extends TutorialStep {
    private final int hoop;

    HoopRetryStep(TutorialState owner, String text, int hoop, String hint) {
        super(owner, text);
        this.hoop = hoop;
    }

    @Override
    public boolean isEnabled() {
        return isFlying();
    }

    @Override
    public void stop() {
        owner.moveToHoop(hoop);
    }
}
