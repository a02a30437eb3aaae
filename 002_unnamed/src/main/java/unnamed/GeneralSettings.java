package unnamed;

/**
 * General options: whether the splash is shown at start.
 */
public class GeneralSettings {
    boolean splashEnabled = true;

    public boolean isSplashEnabled() {
        return splashEnabled;
    }
}
