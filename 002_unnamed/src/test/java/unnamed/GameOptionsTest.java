/*
 * Changes a spread of options: port, resolution, fullscreen, gamma, splash, audio focus, detail
 * level and an extra mouse binding for up. It saves them with SettingsSaver to config/options.xml
 * under a JUnit temporary folder and loads them back with the same format. Each changed value is
 * then checked, along with two untouched defaults.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Dimension;
import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class GameOptionsTest {

    /**
     * TemporaryFolder gives each test a fresh directory and deletes it afterwards.
     */
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    @Test
    public void changedOptionsSurviveSaveAndLoad() {
        GameOptions options = new GameOptions();
        options.getServerPort().setPort(27345);
        options.getDisplaySettings().setResolution(new Dimension(800, 600));
        options.getDisplaySettings().setFullscreen(true);
        options.getDisplaySettings().gamma = 1.5f;
        options.getGeneralSettings().splashEnabled = false;
        options.getAudioSettings().focusSensitive = false;
        options.getDisplaySettings().setDetailLevel(DetailLevel.LOW);
        // The mouse binding is appended, so the expected list text shows the existing UP binding
        // first.
        options.getControls().getBindings().up.getBindings().add(new KeyBinding(BindingType.MOUSE, 1));

        // saved as the client saves config/options.xml on quit, into a directory not there yet
        File file = new File(dir.getRoot(), "config/options.xml");
        SettingsSaver.save(file, options, GameOptions.FORMAT);
        GameOptions loaded = (GameOptions) SettingsSaver.load(file, GameOptions.FORMAT);

        assertEquals(27345, loaded.getServerPort().getPort());
        assertEquals(new Dimension(800, 600), loaded.getDisplaySettings().getResolution());
        assertTrue(loaded.getDisplaySettings().isFullscreen());
        assertEquals(1.5f, loaded.getDisplaySettings().gamma, 0f);
        assertFalse(loaded.getGeneralSettings().isSplashEnabled());
        assertFalse(loaded.getAudioSettings().isFocusSensitive());
        assertEquals(DetailLevel.LOW, loaded.getDisplaySettings().getDetailLevel());
        // Comparing the list's toString checks both the order and the content of the bindings in
        // one assertion.
        assertEquals("[UP, Mouse 1]", loaded.getControls().getBindings().up.getBindings().toString());
        // what was not changed keeps its default
        assertTrue(loaded.getDisplaySettings().isVsync());
        assertEquals("localhost", loaded.getClientSettings().getMasterHost());
    }
}
