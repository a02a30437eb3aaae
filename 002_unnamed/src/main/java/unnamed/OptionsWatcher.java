/*
 * Writes the game's options to the options file whenever the port, the display settings or the
 * detail level change. Each callback ignores its argument and calls save, which logs any failure
 * instead of throwing it.
 */
package unnamed;

import org.apache.log4j.Logger;

/**
 * Saves config/options.xml whenever the port or the display settings change.
 */
public class OptionsWatcher implements PortListener, SettingsListener {
    private static final Logger LOG = Logger.getLogger(OptionsWatcher.class);
    private final GameInstance game;

    public OptionsWatcher(GameInstance game) {
        this.game = game;
    }

    private void save() {
        try {
            // Writes all of game.getOptions(), not only the setting that changed.
            SettingsSaver.save(GameInstance.optionsFile, game.getOptions(), GameOptions.FORMAT);
        } catch (Exception e) {
            LOG.error(e, e);
        }
    }

    public void portChanged(int port) {
        save();
    }

    public void apply(DisplaySettings videoOptions) {
        save();
    }

    public void apply(DetailLevel detailLevel) {
        save();
    }
}
