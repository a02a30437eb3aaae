package unnamed;

/**
 * Draws a soldier's weapon at its interpolated position and angle.
 */
class PlayerRenderer implements FloatAction {
	final Soldier owner;

	PlayerRenderer(Soldier soldier) {
		owner = soldier;
	}

	public void render(float f) {
		int x = owner.getX(f);
		int y = owner.getY(f);
		int angle = owner.getRotation(f);
		RenderState.push();
		RenderState.translate(x, y);
		RenderState.rotate((float) angle);
		float scale = owner.getScale();
		// Offset applies in the rotated frame, scaled: at scale 2 it shifts x by -34.
		RenderState.translate(-17F * scale,
				-7F * Geometry.sin(owner.getAngleRadians()) * scale);
		RenderState.bind(owner.sprite);
		RenderState.setColor(owner.getTint());
		owner.weapon.draw(f);
		RenderState.pop();
	}
}
