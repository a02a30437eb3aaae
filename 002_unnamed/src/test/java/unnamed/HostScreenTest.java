/*
 * Drives the host screen's ServerConnector and its parts without drawing. The first test fills in
 * the text fields and saves. It loads the file into a second screen through ConfigLoadListener,
 * reads it again as a LauncherConfig, and starts a server from it via ConfigurableDialog, which
 * hands the running server to a listener. The second test shows that a truncated XML file leaves
 * the screen's config and fields as they were, and that bad port or name text makes save return
 * null without writing. The third edits the round form, applies it and checks the saved
 * RoundSettings.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileWriter;
import java.util.UUID;

import org.junit.Test;

/**
 * The host screen's classes as the main menu joins them (no GL drawing): a config made, saved
 * under servers/ and loaded, then started; a broken config and bad fields refused; the round
 * settings window. Needs an X display (the round settings window is Swing).
 */
public class HostScreenTest {
    /**
     * Positions of each field in ServerConnector.textFields, as this test addresses them.
     */
    static final int MAX_PLAYERS = 0, PORT = 1, NAME = 2, CODE = 3, MIN_LEVEL = 4;

    /**
     * Selects the file name in the config list, then sends a button-click event with a null source
     * to the load listener, as the load button would.
     */
    static void load(ServerConnector screen, String name) {
        screen.configList.selected = name;
        new ConfigLoadListener(screen).onEvent(new ActionEvent2(ActionType.BUTTON_CLICKED, null));
    }

    @Test
    public void configMadeSavedLoadedAndStarted() throws Exception {
        ServerConnector screen = new ServerConnector(null);
        // A free port from ServerJoinTest, so the started server can bind to it.
        int port = ServerJoinTest.freePort();
        screen.textFields[NAME].setText("Test Host");
        screen.textFields[PORT].setText(String.valueOf(port));
        screen.textFields[MAX_PLAYERS].setText("6");
        screen.textFields[CODE].setText("s3cret");
        screen.textFields[MIN_LEVEL].setText("2");
        // A random file name keeps runs apart; the finally block below deletes the saved file.
        screen.fileField.setText("test-" + UUID.randomUUID());
        File file = screen.save();
        try {
            ServerConnector other = new ServerConnector(null);
            load(other, file.getName());
            assertEquals("Test Host", other.textFields[NAME].getText());
            ServerConfig server = other.config.getServer();
            assertEquals(port, server.getPort());
            assertEquals(6, server.getMaxPlayers());
            assertEquals("s3cret", server.getSecretCode());
            assertEquals(2, server.getMinLevel());
            // What the host screen saves, the launcher reads.
            LauncherConfig launcher = (LauncherConfig) SettingsSaver.load(file, new LauncherConfigSerializer(null));
            assertEquals(port, ((ServerConfig) launcher.getServers().get(0)).getPort());

            // A one-element array lets the anonymous listener store the server it is handed.
            final ActiveServer[] joined = new ActiveServer[1];
            // The shipped level gives the started server a map to load.
            server.level = LevelTest.LEVEL.getPath();
            ConfigurableDialog hosted = new ConfigurableDialog(server);
            hosted.setListener(new ServerLaunchListener() {
                public void onJoin(Thread thread, ActiveServer s) {
                    joined[0] = s;
                }

                public void onLeave() {
                }
            });
            // The assertions that follow require that startServers has already called onJoin by
            // the time it returns.
            hosted.startServers();
            try {
                assertSame(server, joined[0].getSettings());
                assertEquals(port, joined[0].getAddress().getPort());
            } finally {
                // Stopped in finally, so a failed assertion does not leave the server running.
                hosted.stopServers();
            }
        } finally {
            file.delete();
        }
    }

    @Test
    public void brokenConfigAndBadFieldsRefused() throws Exception {
        ServerConnector screen = new ServerConnector(null);
        screen.textFields[NAME].setText("Kept");
        ConfigHolder before = screen.config;
        // Written straight into the servers directory the screen loads from, and cut off
        // mid-element so the XML cannot parse.
        File broken = new File(ServerLauncherFrame.SERVERS_DIR, "broken-" + UUID.randomUUID() + ".xml");
        broken.getParentFile().mkdirs();
        FileWriter w = new FileWriter(broken);
        w.write("<LauncherConfig><server><port>1");
        w.close();
        try {
            load(screen, broken.getName());
        } finally {
            broken.delete();
        }
        // The failed load is reported in the message box, while the old config object and the
        // field text stay as they were.
        assertTrue(screen.messageBox.isShown());
        assertSame(before, screen.config);
        assertEquals("Kept", screen.textFields[NAME].getText());

        screen.fileField.setText("bad-" + UUID.randomUUID());
        // 12ab is not a number; after that, port 1 with a two-letter name is refused as well.
        screen.textFields[PORT].setText("12ab");
        assertNull(screen.save());
        screen.textFields[PORT].setText("1");
        screen.textFields[NAME].setText("ab");
        assertNull(screen.save());
        // Neither refused save wrote a file.
        assertFalse(new File(ServerLauncherFrame.SERVERS_DIR, screen.fileField.getText() + ".xml").exists());
    }

    @Test
    public void roundSettingsReadBack() throws Exception {
        ServerConnector screen = new ServerConnector(null);
        EditForm form = screen.configPanel;
        // fields[1] is the round time, 600 by default, and the same value is read back after
        // saving.
        assertEquals("600", form.fields[1].getText());
        form.fields[0].setText("x");
        // Apply is disabled while the first field holds x, and enabled again once all three fields
        // hold numbers.
        assertFalse(form.apply.isEnabled());
        form.fields[0].setText("4");
        form.fields[2].setText("25");
        assertTrue(form.apply.isEnabled());
        // Clicking apply copies the form into the screen's config, which save then writes.
        form.apply.doClick();
        screen.fileField.setText("rounds-" + UUID.randomUUID());
        File file = screen.save();
        try {
            RoundSettings rounds = ((ConfigHolder) SettingsSaver.load(file, ConfigHolder.FORMAT)).getConfig();
            assertEquals(4, rounds.getRounds());
            assertEquals(600, rounds.getRoundTime());
            assertEquals(25, rounds.getScoreLimit());
        } finally {
            file.delete();
        }
    }
}
