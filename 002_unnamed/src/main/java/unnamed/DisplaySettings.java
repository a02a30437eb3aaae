/*
 * Holds the display options, reads them from and writes them to a config element, and tells
 * registered SettingsListeners about changes. setResolution and setFullscreen call apply(this) on
 * every listener, but only when the value really changes. setDetailLevel calls the
 * apply(DetailLevel) overload instead. The public gamma and brightness fields, like read, change
 * values without telling anyone.
 */
package unnamed;

import java.awt.Dimension;
import java.util.ArrayList;
import java.util.List;

/**
 * Display options: resolution, monitor, fullscreen, vsync, stretching to the window, gamma,
 * brightness and texture detail. Listeners hear changes of the video options (all but the detail
 * level, which is applied separately).
 */
public class DisplaySettings {
    private Dimension resolution = new Dimension(1024, 768);
    private int monitor;
    private boolean fullscreen;
    private boolean vsync = true;
    private boolean stretched;
    public float gamma = 1f;
    public float brightness = 0f;
    private DetailLevel detailLevel = DetailLevel.HIGH;
    /**
     * Raw list whose entries are cast to SettingsListener when notified; addListener's parameter
     * type keeps anything else out.
     */
    private final List listeners = new ArrayList();

    public DisplaySettings() {
    }

    public void addListener(SettingsListener listener) {
        listeners.add(listener);
    }

    private void changed() {
        // The size is read on each pass, so a listener added from inside apply is also called in
        // the same round.
        for (int i = 0; i < listeners.size(); i++) {
            ((SettingsListener) listeners.get(i)).apply(this);
        }
    }

    /** The video options are these settings themselves. */
    public DisplaySettings getVideoOptions() {
        return this;
    }

    public Dimension getResolution() {
        // A copy, so a caller cannot change the stored size without going through setResolution
        // and its notification.
        return new Dimension(resolution);
    }

    public void setResolution(Dimension size) {
        // Dimension.equals compares width and height, so setting the same size again notifies no
        // one; a null size throws here.
        if (!size.equals(resolution)) {
            resolution = new Dimension(size);
            changed();
        }
    }

    public int getMonitor() {
        return monitor;
    }

    public boolean isFullscreen() {
        return fullscreen;
    }

    public void setFullscreen(boolean fullscreen) {
        if (this.fullscreen != fullscreen) {
            this.fullscreen = fullscreen;
            changed();
        }
    }

    public boolean isVsync() {
        return vsync;
    }

    public boolean isStretched() {
        return stretched;
    }

    public DetailLevel getDetailLevel() {
        return detailLevel;
    }

    /** Listeners apply a changed level on its own (see SettingsListener). */
    public void setDetailLevel(DetailLevel level) {
        if (detailLevel != level) {
            detailLevel = level;
            // Detail changes use apply(level), not apply(this), so listeners can react to them
            // apart from the video options.
            for (int i = 0; i < listeners.size(); i++) {
                ((SettingsListener) listeners.get(i)).apply(level);
            }
        }
    }

    /** Reads the fields from the "display" element of options.xml. */
    void read(ConfigReader in) {
        // Each get falls back to the current value, so a missing key leaves that field as it was;
        // with no "height" the default 768 stays.
        resolution = new Dimension(in.get("width", Integer.valueOf(resolution.width)).intValue(),
                in.get("height", Integer.valueOf(resolution.height)).intValue());
        monitor = in.get("monitor", Integer.valueOf(monitor)).intValue();
        fullscreen = in.get("fullscreen", Boolean.valueOf(fullscreen)).booleanValue();
        vsync = in.get("vsync", Boolean.valueOf(vsync)).booleanValue();
        stretched = in.get("stretched", Boolean.valueOf(stretched)).booleanValue();
        gamma = in.get("gamma", Float.valueOf(gamma)).floatValue();
        brightness = in.get("brightness", Float.valueOf(brightness)).floatValue();
        try {
            // valueOf matches the exact constant name, so a name that differs only in case is also
            // rejected.
            detailLevel = DetailLevel.valueOf(in.get("detail", detailLevel.name()));
        } catch (IllegalArgumentException e) {
            // an unknown name keeps the default
        }
    }

    /**
     * Uses the same keys read expects, so a write followed by a read gives the same values;
     * nothing is notified.
     */
    void write(ConfigWriter out) {
        out.put("width", resolution.width);
        out.put("height", resolution.height);
        out.put("monitor", monitor);
        out.put("fullscreen", fullscreen);
        out.put("vsync", vsync);
        out.put("stretched", stretched);
        out.put("gamma", gamma);
        out.put("brightness", brightness);
        out.put("detail", detailLevel.name());
    }
}
