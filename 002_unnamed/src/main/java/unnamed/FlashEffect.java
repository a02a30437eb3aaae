/*
 * Draws a short flash image that is attached to a Mover and grows while its timer runs. The timer
 * lasts a sixth of a second and starts at construction; start restarts it, stop expires it, and
 * isAlive is true until it expires. render places the image at the mover's interpolated position
 * and rotation, then at the offset and the flash's own rotation.
 */
package unnamed;

public class FlashEffect implements FloatAction {
	private static final Vec2[] BODY_POINTS = Vec2.of(
			0f, -1f,
			0f, 1f,
			2f, 2f,
			8f, 0f,
			2f, -2f);

	private static Color2 BODY_COLOR = new Color2(.9f, .64f, .14f);

	private static final Vec2[] TRAIL_POINTS = Vec2.of(
			2f, 1f,
			6f, 0f,
			2f, -1f,
			0f, 0f);

	private static Color2 TRAIL_COLOR = new Color2(1, 1, 0);

	private static float MIN_SCALE = .2f;

	private static float MAX_SCALE = 1;

	private Mover mover;

	private Vec2 offset;

	private float rotation;

	private Timer timer;

	private float scale = 1;

	private Icon image;

	public FlashEffect(final Icon image, final Mover mover, final Vec2 offset,
			final float rotation) {
		this.image = image;
		this.mover = mover;
		this.offset = offset;
		this.rotation = rotation;

		timer = new Timer(Units.seconds(1f / 6f));
		timer.reset();
	}

	public void setScale(final float scale) {
		this.scale = scale;
	}

	public void setRotation(final float degrees) {
		rotation = degrees;
	}

	public void start() {
		timer.reset();
	}

	public Timer getTimer() {
		return timer;
	}

	public void stop() {
		timer.expire();
	}

	public boolean isAlive() {
		return !timer.isExpired();
	}

	public void render(final float partialTick) {
		final int x = mover.getX(partialTick), y = mover.getY(partialTick);
		final int rotation = mover.getRotation(partialTick);

		RenderState.push();
		RenderState.translate(x, y);
		RenderState.rotate((float) rotation);
		RenderState.translate(offset);
		RenderState.rotate(this.rotation);
		// The size runs from MIN_SCALE to MAX_SCALE with the timer's progress and is then
		// multiplied by scale; at progress .5 and scale 1 it is .2 + .5 * .8 = .6.
		RenderState.scale((MIN_SCALE + (timer.getProgress(partialTick)
				* (MAX_SCALE - MIN_SCALE)))
				* scale);
		RenderState.translate(-7, -image.getHeight() / 2);
		RenderState.setColor(Color2.DEFAULT);
		image.draw();
		RenderState.pop();
	}
}
