package unnamed;

/**
 * Keeps a HUD label positioned next to the followed player.
 */
class HudLabelAnchor extends Anchor {
	final SpectateMode owner;

	HudLabelAnchor(SpectateMode owner1, int animFrames, int cumulativeAnimFrames, int cumulativeStepAnimFrames) {
		super(animFrames, cumulativeAnimFrames, cumulativeStepAnimFrames);
		this.owner = owner1;
	}

	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public void updatePosition(float lerp) {
		int x = owner.owner.getX(lerp);
		int y = owner.owner.getY(lerp) + Math.round(owner.owner.getOffset());
		Vec2 camera = owner.getScene().getWindow().getRenderer().getCamera().getView();
	
		setX(Math.round(x - 21 - camera.x));
		setY(Math.round(y + 7 - camera.y));
	}

	
}
