/*
 * Synchronizes a ship's position and rotation. writeState sends them; readState takes a received
 * pose, stores the change from the current pose and puts the ship back where it was. computeSteps
 * then applies a change larger than 90 at once and otherwise leaves it for the next stepRotation
 * call. Receiving a state also marks the controller active, which isValidTarget requires until
 * deactivate clears it.
 */
package unnamed;

/**
 * This controller has one task - it rotates ships.
 */
public class RotationController extends ShipController {

	public RotationController(Ship ship) {
		super(ship);
		owner = ship;
	}

	private Ship owner;

	private boolean active;

	@Override
	public void deactivate() {
		active = false;
	}

	@Override
	public boolean isValidTarget(Viewer other, int slot) {
		boolean otherPlayer = other.getPlayerId() != owner.getPlayer().getId();
		boolean ok = other.accepts(owner.getFilter());

		if (active && otherPlayer && ok) {
			return true;
		}

		return false;
	}

	@Override
	public boolean canRotate(int slot) {
		return owner.getControllers()
			.isControlledBy(owner.getPlayer().getId());
	}

	@Override
	public void onPreviewStart(DataOutput dos) {
	}

	@Override
	public void onRelease(DataInput dis) {
	}

	@Override
	public void writeState(DataOutput dos) {
		float radius = 50;
		PositionSync.write(dos, owner.getPosition(),
				owner.getWorld(), (int) radius);

		// Rotation is rounded to whole degrees within -180 to 180.
		dos.writeRanged(-180, 180, Math.round(owner.getRotation()));
	}

	private float deltaX;
	private float deltaY;
	private float deltaRotation;

	@Override
	public void readState(DataInput dis) {

		active = true;

		final Vec2 pos = owner.getPosition();
		final float startX = pos.x;
		final float startY = pos.y;
		final float startRot = owner.getRotation();

		float radius = 50;
		PositionSync.read(dis, pos, owner.getWorld(), (int) radius);

		owner.setRotation(dis.readRanged(-180, 180));

		deltaX = pos.x - startX;
		deltaY = pos.y - startY;

		deltaRotation = Geometry.wrap(owner.getRotation() - startRot, -180f, 180f);

		// The same position vector was filled by the read, so setting it back undoes the jump;
		// stepRotation adds the deltas later.
		pos.set(startX, startY);
		owner.setRotation(startRot);

		computeSteps();
	}


	private float stepsRemaining;

	private void computeSteps() {

		float dx = Math.abs(deltaX);
		float dy = Math.abs(deltaY);
		float dr = Math.abs(deltaRotation);
		float max = Math.max(Math.max(dx, dy), dr);

		// For example, a 120-unit move in x is applied during readState, while a 10-unit move
		// waits for stepRotation.
		if (max > 90) {
			stepsRemaining = 1;
			stepRotation();
		} else {
			// spread the movement over the ticks until the next pose: one, as a pose is sent
			// every tick (spread over more, each pose restarts the spread short of the last one)
			stepsRemaining = 1;
		}
	}

	public void stepRotation() {
		if (stepsRemaining > 0) {
			--stepsRemaining;

			owner.setRotation(owner.getRotation() + deltaRotation);

			final Vec2 pos = owner.getPosition();
			pos.x += deltaX;
			pos.y += deltaY;


			// Zeroing the deltas after the last step keeps a stale change from being reused.
			if (stepsRemaining <= 0) {
				deltaRotation = 0;
				deltaX = 0;
				deltaY = 0;
			}
		}
	}
}
