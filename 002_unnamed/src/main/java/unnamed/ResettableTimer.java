package unnamed;

import java.util.List;

/**
 * Timer that advances another timer and reports the time that timer has left.
 */
public class ResettableTimer extends Countdown {
	private double remaining;

	
	public ResettableTimer(List onExpireEvents) {
		super(onExpireEvents);
	}
	
	public ResettableTimer(List onTickEvents, List onExpireEvents) {
		super(onTickEvents, onExpireEvents);
	}
		
	
	
	/**
	 * Advances the given timer and records the time it has left.
	 * @param timer     The timer to advance.
	 * @param duration  The elapsed time.
	 * @return          True if the given timer has finished.
	 */
	public boolean tick(Countdown timer, double duration) {
		final boolean finished = timer.tick(duration);
		if (finished) {
			// Forced to 0 once finished instead of read from the timer, so no leftover time is
			// reported after expiry.
			remaining = 0;
		} else {
			remaining = timer.getTimeLeft();
		}
		return finished;
	}

	
	
	
	
	/**
	 * Reports the timer last passed to tick, not this timer; it is 0 before the first tick.
	 */
	@Override
	public double getRemaining() {
		return remaining;
	}

	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean tick(Object timer, double duration) {
		// Anything other than a Countdown throws ClassCastException.
		return tick((Countdown)timer, duration);
	}
}
