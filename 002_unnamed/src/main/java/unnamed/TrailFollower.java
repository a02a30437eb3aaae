/*
 * Records the player's recent path as position, spacing and speed samples, then replays it. step
 * places the player a set path length of 280 back along that trail, clears the history and retimes
 * speedTracker. update must run regularly to record samples. isFinished reports when both the
 * timer and the recorded path allow a step.
 */
package unnamed;

public class TrailFollower implements Animator {

	private static final Duration damping = Units.seconds(0.85f);

	/**
	 * Capacity of each trail history, with a few additional samples for safety.
	 */
	private static final int trailLength = 5 + Math.round(35.0f);

	Mover player;
	/**
	 * Built with the 0.85 s damping. step rescales its duration on each jump.
	 */
	private Timer speedTracker = new Timer(damping, true);

	FloatHistory xHistory = new FloatHistory(trailLength);
	FloatHistory yHistory = new FloatHistory(trailLength);
	FloatHistory timeHistory = new FloatHistory(trailLength);
	/**
	 * Despite its name, this history holds the speed from computeSpeed at each sample, and step
	 * uses it as the radius.
	 */
	private FloatHistory distanceHistory = new FloatHistory(trailLength);
	private float elapsed = 0;
	private TrailListener listener;

	public TrailFollower(Mover player) {
		this.player = player;
	}

	public void update() {
		// The TrailListener is added once, at the first update with a living player.
		if (listener == null && player.isAlive()) {
			listener = new TrailListener(this);
			player.getGame().getParticles().add(listener);
		}

		speedTracker.tick();

		Vec2 pos = player.getPosition();
		// A sample is recorded when the history is empty or the player is more than 8 units,
		// squared 64, from the sample at index 0.
		boolean stale = xHistory.size() == 0;
		float elapsed = 0.1f;
		if (!stale) {
			float distanceSquared = Geometry.distanceSquared(xHistory.get(0), yHistory.get(0), pos.x, pos.y);
			// Moving from (0,0) to (6,8) gives a squared distance of 100, so a sample is stored
			// with spacing 10.
			if (distanceSquared > 64.0f) {
				stale = true;
				elapsed = Geometry.sqrt(distanceSquared);
				// Jumps longer than 600 are stored with spacing 0, so they do not add to the path
				// length.
				if (elapsed > 600.0f) elapsed = 0;
			}
		}
		if (stale) {
			xHistory.add(pos.x);
			yHistory.add(pos.y);
			timeHistory.add(elapsed); // approximately
			// The local elapsed shadows the field. this.elapsed totals the spacing that isFinished
			// compares with 280.
			this.elapsed += elapsed;
			float speed = computeSpeed();
			distanceHistory.add(speed);
		}
	}

	private float computeSpeed() {
		float heading = player.getAngle();
		Vec2 vel = player.getVelocity();
		float speed;
		if (player.hasFixedSpeed()) {
			speed = vel.length();
		} else {
			speed = vel.x * Geometry.cos(heading) + vel.y * Geometry.sin(heading);
		}
		// Speed is floored at MIN_SPEED + 1. With heading 0 and velocity (3,4), a fixed-speed
		// player gets 5 and any other gets 3, the projection onto the heading.
		return Math.max(speed, Mover.MIN_SPEED + 1f);
	}

	/**
	 * The timer must have expired and at least 280 of path must have been recorded.
	 */
	public boolean isFinished() {
		return speedTracker.isExpired() && elapsed >= 280.0f;
	}

	private Vec2 position = new Vec2();
	private float heading;
	private float radius;

	private float zoom;

	/**
	 * With a living player, finds the point 280 along the recorded path and moves the player
	 * there, then clears all history. With a dead player, the previously stored position, heading
	 * and radius are reapplied.
	 */
	public void step() {
		if (player.isAlive()) {
			position.set(player.getPosition());
			heading = player.getAngle();
			radius = computeSpeed();

			float totalTime = 0;
			float px = player.getPosition().x;
			float py = player.getPosition().y;
			// With fewer than two samples the i > 0 test never passes, so the player's current
			// position and speed are kept.
			int count = xHistory.size();
			for (int i = 0; i < count; i++) {
				float cx = xHistory.get(i);
				float cy = yHistory.get(i);

				float dt;
				// The first step is the distance from the player to sample 0. Later steps use the
				// stored spacing of the previous sample.
				if (i == 0) dt = Geometry.distance(px, py, xHistory.get(0), yHistory.get(0));
				else dt = timeHistory.get(i - 1);
				totalTime += dt;

				float limit = 280.0f;
				if ((totalTime >= limit || i == count - 1) && i > 0) {
					float t = totalTime - dt;
					// With steps of 100, 150 and 80, the total reaches 330 at i=2, t=250 and
					// alpha=(280-250)/80=0.375 between samples 1 and 2.
					float alpha = Geometry.clamp((limit - t) / dt, 0f, 1f);

					float cx_1 = xHistory.get(i - 1);
					float cy_1 = yHistory.get(i - 1);
					heading = Geometry.angle(cx, cy, cx_1, cy_1);
					radius = distanceHistory.get(i);
					// The point is pulled back from the interpolated spot by radius along the
					// heading.
					px = Geometry.lerp(alpha, cx_1, cx) - Geometry.cos(heading) * radius;
					py = Geometry.lerp(alpha, cy_1, cy) - Geometry.sin(heading) * radius;
					position.set(px, py);
					break;
				}
			}
			// zoom rises from 0 to 1 over 300 of idle time and later shortens the next timer.
			zoom = Geometry.clamp(player.getIdleTime() / 300.0f, 0f, 1f);
		}
		elapsed = 0;

		// Clearing makes the next trail start from scratch, so isFinished must wait for 280 of new
		// path.
		xHistory.clear();
		yHistory.clear();
		timeHistory.clear();
		distanceHistory.clear();

		float srcX = player.getPosition().x;
		float srcY = player.getPosition().y;

		// Sets the position, rotation and a velocity of length radius along heading.
		player.getPosition().set(position.x, position.y);
		player.setRotation(heading);
		player.getVelocity().set(Geometry.cos(heading) * radius, Geometry.sin(heading) * radius);

		GameInstance game = player.getGame();
		if (game.isStandalone()) {
			// The burst particle is spawned at the old position if either end of the jump is
			// within the visible margin of 75.
			if (game.isPointVisible(srcX, srcY, 75) || game.isPointVisible(position.x, position.y, 75)) {
				Particle particle = new Particle(new Vec2(srcX, srcY), player);
				particle.burst = true;
				game.getParticles().add(particle);
			}
		}
		player.setVerticalOffset(-300.0f);
		speedTracker.reset();
		// The factor (2 - zoom) compounds across steps. With zoom 0.5, 0.85 s becomes 1.275 s.
		speedTracker.setDuration(speedTracker.getDuration() * (2 - zoom));
	}

	/**
	 * Reads fields in the same order and with the same ranges that saveState writes, so both
	 * methods must change together.
	 */
	public void loadState(DataInput in) {
		zoom = in.readRanged(0f, 1f, 15f);
		position.set(in.readFloat(), in.readFloat());
		heading = in.readFloat();
		radius = in.readRanged(0f, 20f, 10f);
	}
	public void saveState(DataOutput out) {
		out.writeRanged(0f, 1f, 15f, zoom);
		out.write(position.x);
		out.write(position.y);
		out.write(heading);
		out.writeRanged(0f, 20f, 10f, radius);
	}



}
