package unnamed;

import java.awt.Dimension;

/**
 * The client's window, the LWJGL display: its size is the resolution of the display settings,
 * which SettingsApplier applies as a display mode.
 */
public class GameWindow {
    private final GameInstance game;

    public GameWindow(GameInstance game) {
        this.game = game;
    }

    public void setSize(Dimension size) {
        game.getOptions().getDisplaySettings().setResolution(size);
    }

    /** Fits the GL viewport to the display's size again. */
    public void relayout() {
        game.applyDisplaySize();
    }
}
