package unnamed;

/**
 * Told when display settings change (video options: resolution, fullscreen, vsync, gamma) or the
 * texture detail level is to be applied.
 */
public interface SettingsListener {
    void apply(DisplaySettings videoOptions);

    void apply(DetailLevel detailLevel);
}
