package unnamed;

/**
 * Keeps a dialog pointer next to the throttle bar beside the followed player (on the other side
 * of the plane from the energy bar of HudLabelAnchor).
 */
class ThrottleBarAnchor extends Anchor {
    final TutorialState owner;

    ThrottleBarAnchor(TutorialState owner, int animFrames, int cumulativeAnimFrames, int cumulativeStepAnimFrames) {
        super(animFrames, cumulativeAnimFrames, cumulativeStepAnimFrames);
        this.owner = owner;
    }

    @Override
    public void updatePosition(float lerp) {
        int x = owner.plane.getX(lerp);
        int y = owner.plane.getY(lerp) + Math.round(owner.plane.getOffset());
        Vec2 camera = owner.getGame().getScreenManager().getPlayScreen().getPlayerInputs().getPosition();

        setX(Math.round(x + 21 - camera.x));
        setY(Math.round(y + 7 - camera.y));
    }
}
