package unnamed;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;
import org.lwjgl.LWJGLException;
import org.lwjgl.opengl.Display;
import org.lwjgl.opengl.DisplayMode;
import org.lwjgl.opengl.GL11;
import org.lwjgl.opengl.PixelFormat;

/**
 * The LWJGL window of a GameLoop, made by the constructor, and its main loop: run() initializes the
 * game, updates and renders it once a frame (at most 60 a second) until a close is requested, then
 * cleans it up.
 */
public class DisplayAdapter {
    private static final Logger LOG = Logger.getLogger(DisplayAdapter.class);

    /** The desktop mode, known after getDisplayModes. */
    public static DisplayMode currentMode;

    private final GameLoop game;
    private boolean closeRequested;
    private double lastFrame;
    private float gamma = 1f;
    private float brightness = 0f;

    public DisplayAdapter(GameLoop game, DisplayMode mode, PixelFormat pixelFormat, boolean fullscreen,
            boolean vsync, ByteBuffer[] icons) throws LWJGLException {
        this.game = game;
        Display.setDisplayMode(mode);
        Display.setFullscreen(fullscreen);
        Display.setVSyncEnabled(vsync);
        Display.setTitle(game.getTitle());
        if (icons != null) {
            Display.setIcon(icons);
        }
        Display.create(pixelFormat);
        game.setDisplay(this);
    }

    /**
     * The modes of the monitor at the desktop's colour depth, largest first. LWJGL knows only the
     * primary monitor, so the index is not used.
     */
    public static List<DisplayMode> getDisplayModes(int monitor) {
        currentMode = Display.getDesktopDisplayMode();
        List<DisplayMode> modes = new ArrayList<DisplayMode>();
        try {
            DisplayMode[] all = Display.getAvailableDisplayModes();
            for (int i = 0; i < all.length; i++) {
                if (all[i].getBitsPerPixel() == currentMode.getBitsPerPixel() || all[i].getBitsPerPixel() == 0) {
                    modes.add(all[i]);
                }
            }
        } catch (LWJGLException e) {
            LOG.error(e, e);
        }
        if (modes.isEmpty()) {
            modes.add(currentMode);
        }
        return modes;
    }

    public void run() {
        game.initialize();
        boolean focused = Display.isActive();
        resetTimer();
        try {
            while (!closeRequested) {
                if (Display.isCloseRequested()) {
                    game.onQuit();
                }
                if (Display.isActive() != focused) {
                    focused = !focused;
                    game.onFocusChange(focused);
                }
                double now = GameClock.now();
                float elapsed = (float) (now - lastFrame);
                lastFrame = now;
                game.update(elapsed);
                GL11.glClear(GL11.GL_COLOR_BUFFER_BIT);
                game.render();
                Display.update();
                Display.sync(60);
            }
        } finally {
            game.cleanup();
        }
    }

    /** The next frame counts its time from now. */
    public void resetTimer() {
        lastFrame = GameClock.now();
    }

    public void requestClose() {
        closeRequested = true;
    }

    public boolean isActive() {
        return Display.isActive();
    }

    public DisplayMode getDisplayMode() {
        return Display.getDisplayMode();
    }

    public void setDisplayMode(DisplayMode mode, PixelFormat pixelFormat, boolean fullscreen, boolean vsync) {
        try {
            Display.setDisplayMode(mode);
            Display.setFullscreen(fullscreen);
            Display.setVSyncEnabled(vsync);
            // The GL viewport stays as it was set for the old window; a new window starts with
            // its own size, as at creation, which applyDisplaySize compares with the mode.
            GL11.glViewport(0, 0, Display.getWidth(), Display.getHeight());
        } catch (LWJGLException e) {
            LOG.error(e, e);
        }
    }

    public void applyVideoOptions(DisplaySettings options) {
        Display.setVSyncEnabled(options.isVsync());
    }

    public GammaControl getGammaControl() {
        return new GammaControl();
    }

    public BrightnessControl getBrightnessControl() {
        return new BrightnessControl();
    }

    private void applyColour() {
        try {
            Display.setDisplayConfiguration(gamma, brightness, 1f);
        } catch (Exception e) {
            LOG.warn("gamma/brightness not applied: " + e);
        }
    }

    public class GammaControl {
        public void apply(float value) {
            gamma = value;
            applyColour();
        }
    }

    public class BrightnessControl {
        public void update(float value) {
            brightness = value;
            applyColour();
        }
    }
}
