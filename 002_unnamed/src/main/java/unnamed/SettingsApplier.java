package unnamed;

import java.util.List;

import org.lwjgl.opengl.DisplayMode;

/**
 * Applies display settings to the window: a new resolution or fullscreen state changes the display
 * mode; vsync, gamma and brightness are set directly; a detail level reloads the textures.
 */
public class SettingsApplier implements SettingsListener {
    private final GameInstance game;

    public SettingsApplier(GameInstance game) {
        this.game = game;
    }

    public void apply(DisplaySettings options) {
        DisplayAdapter display = game.getDisplay();
        DisplayMode mode = GameInstance.findDisplayMode(options);
        DisplayMode current = display.getDisplayMode();
        if (mode.getWidth() != current.getWidth() || mode.getHeight() != current.getHeight()
                || options.isFullscreen() != org.lwjgl.opengl.Display.isFullscreen()) {
            game.changeDisplayMode(mode, options.isFullscreen(), options.isVsync(), options.getDetailLevel());
        } else {
            display.applyVideoOptions(options);
        }
        display.getGammaControl().apply(options.gamma);
        display.getBrightnessControl().update(options.brightness);
    }

    public void apply(DetailLevel detailLevel) {
        List contexts = game.collectContexts();
        for (int i = 0; i < contexts.size(); i++) {
            TextureManager textures = ((ResourceContext) contexts.get(i)).getTextureManager();
            textures.setDetailLevel(detailLevel);
            textures.release();
            textures.reload();
        }
    }
}
