package unnamed;

/**
 * Done when the plane has climbed near the top of the tutorial map.
 */
class ClimbStep extends TutorialStep {

    ClimbStep(TutorialState owner, String text) {
        super(owner, text);
    }

    /** Height of the tutorial map's top area; the plane starts at 478. */
    static final float TOP = 1000.0f;

    @Override
    public boolean isEnabled() {
        return isFlying() && plane().getPosition().y >= TOP;
    }
}
