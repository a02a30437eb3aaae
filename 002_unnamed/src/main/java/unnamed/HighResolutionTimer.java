package unnamed;

import org.lwjgl.Sys;

/**
 * Time from LWJGL's native high resolution timer. Constructing it loads LWJGL, so it throws when
 * the native library is missing.
 */
public class HighResolutionTimer implements GameClock.Source {
    private final double resolution;

    public HighResolutionTimer() {
        resolution = Sys.getTimerResolution();
    }

    public double now() {
        return Sys.getTime() * 1000.0 / resolution;
    }
}
