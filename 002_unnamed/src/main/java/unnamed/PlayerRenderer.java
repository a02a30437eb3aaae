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
		int x = owner.interpolatedX(f);
		int y = owner.interpolatedY(f);
		int angle = owner.interpolatedAngle(f);
		RenderState.begin();
		RenderState.translate(x, y);
		RenderState.rotate((float) angle);
		float scale = owner.getScale();
		// Offset applies in the rotated frame, scaled: at scale 2 it shifts x by -34.
		RenderState.translate((float) (-17F * scale),
				(float) (-7F * Geometry.sin(owner.getAngleRadians()) * scale));
		RenderState.bindTexture(owner.sprite);
		RenderState.setTint(owner.getTint());
		owner.weapon.draw();
		RenderState.end();
	}
}
