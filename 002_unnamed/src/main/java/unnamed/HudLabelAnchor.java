/*
 * Places a HUD label in screen coordinates beside the followed plane, using positions interpolated
 * by lerp and shifted by the camera position.
 */
package unnamed;

/**
 * Keeps a HUD label positioned next to the followed player.
 */
class HudLabelAnchor extends Anchor {
	final TutorialState owner;

	HudLabelAnchor(TutorialState owner, int animFrames, int cumulativeAnimFrames, int cumulativeStepAnimFrames) {
		super(animFrames, cumulativeAnimFrames, cumulativeStepAnimFrames);
		this.owner = owner;
	}

	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public void updatePosition(float lerp) {
		int x = owner.plane.getX(lerp);
		int y = owner.plane.getY(lerp) + Math.round(owner.plane.getOffset());
		Vec2 camera = owner.getGame().getScreenManager().getPlayScreen().getPlayerInputs().getPosition();
	
		// Fixed offsets put the label 21 left of and 7 below the plane point; for example, plane x
		// 300 with camera x 100 gives 179.
		setX(Math.round(x - 21 - camera.x));
		setY(Math.round(y + 7 - camera.y));
	}

	
}
