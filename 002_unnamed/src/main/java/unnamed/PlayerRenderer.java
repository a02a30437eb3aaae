/*
 * Draws a soldier's weapon at the soldier's interpolated position and rotation for the given lerp
 * factor.
 */
package unnamed;

class PlayerRenderer implements FloatAction {
	final Soldier owner;

	PlayerRenderer(Soldier soldier) {
		owner = soldier;
	}

	public void render(float lerp) {
		int x = owner.getX(lerp);
		int y = owner.getY(lerp);
		int angle = owner.getRotation(lerp);
		// push and pop keep the translate and rotate local to this draw. The next offset is
		// applied in the rotated frame: at scale 1 and angle 0 it is (-17, 0).
		RenderState.push();
		RenderState.translate(x, y);
		RenderState.rotate((float) angle);
		float scale = owner.getScale();
		RenderState.translate(-17F * scale,
				-7F * Geometry.sin(owner.getAngleRadians()) * scale);
		RenderState.bind(owner.sprite);
		RenderState.setColor(owner.getTint());
		owner.weapon.draw(lerp);
		RenderState.pop();
	}
}
