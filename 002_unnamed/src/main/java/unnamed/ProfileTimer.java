/*
 * Accumulates, per phase name, the GameClock time since the previous markTime or recordTime call.
 */
package unnamed;

import java.util.Map;
import java.util.TreeMap;

import org.apache.log4j.Logger;

/**
 * A simple utility used for timing the elapsed time of various
 * phases of routines.
 */
public class ProfileTimer {
	private static final Logger LOG = Logger.getLogger(ProfileTimer.class);
	/**
	 * A TreeMap keeps the phase totals sorted by name.
	 */
	private Map durations = new TreeMap();
	private double lastTime;
	private boolean disabled;

	public ProfileTimer() {
		markTime();
	}

	public ProfileTimer disable() {
		disabled = true;
		return this;
	}
	
	private double now() {
        return GameClock.now();
	}

    public void markTime() {
		lastTime = now();
	}

	public void recordTime( String phase ) {
		if (!disabled) {
			double now = now();
			Double duration = (Double) durations.get(phase);
			if( duration == null ) {
				duration = new Double(0);
			}
			// Each call closes one interval and starts the next. Marking at 1.0 and recording
			// "load" at 1.5 and then at 2.0 gives "load" a total of 1.0. When disabled, markTime
			// still moves lastTime.
			durations.put( phase, new Double(duration.doubleValue() + (now - lastTime)) );
			lastTime = now;
		}
	}

}
