/*
 * Runs the server launcher. It picks headless or Swing mode, loads the launcher config and ban
 * list from the servers directory, creating defaults where they are missing, then starts the
 * update manager and servers and polls them from the constructor without returning. With a window,
 * root logger output is mirrored into a scrolling text area. Startup problems go through
 * fatalError, which waits for the user and exits with status 1. A downloaded update stops
 * everything, spawns a relauncher process and exits with status 0.
 */
package unnamed;

import em.entry.EntryServerLauncher;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GraphicsEnvironment;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Toolkit;
import java.io.File;
import java.io.IOException;

import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import org.apache.log4j.Logger;
import org.apache.log4j.PatternLayout;
import org.apache.log4j.WriterAppender;

public class ServerLauncherFrame {
    static final Logger LOG = Logger.getLogger(ServerLauncherFrame.class);

    public static final File SERVERS_DIR = new File("servers");
    public static final File LAUNCHER_CONFIG = new File(SERVERS_DIR, "launcher_config.xml");
    public static final File BAN_LIST_FILE = new File(SERVERS_DIR, "ban_list.xml");

    private String[] args;

    private LauncherConfig launcherConfig;

    private UpdateManager updateManager;

    private ServerManager serverHandler;

    private BanList banList;

    private boolean headless;

    JFrame frame;
    JTextArea logArea;
    JScrollPane logScroll;
    private JScrollBar logScrollBar;
    Object logLock;
    boolean autoScroll = true;
    boolean scrollingPaused = false;

    public ServerLauncherFrame(LaunchContext context, String[] args){
        
        // Headless mode applies when no display is available or any argument equals -noui,
        // ignoring case. Dialogs then go through the headless provider and no frame is built.
        headless = GraphicsEnvironment.isHeadless();
        for (String arg : args){
            if (arg.equalsIgnoreCase("-noui")){
                headless = true;
            }
        }
        
        if (headless) {
            DialogProvider.setInstance(new HeadlessDialogProvider());
        } else {
            UiResources.init();
            buildFrame();
        }

        this.args = args;

        // These are loaded after the frame exists, so their log lines already reach the log area.
        loadLauncherConfig(context);
        loadBanList();
        
        // An empty server list is fatal, and fatalError exits, so construction stops here.
        if (launcherConfig.getServers().size() == 0){
            String message = "No servers specified in " + FileUtils.getCanonicalOrAbsolutePath(LAUNCHER_CONFIG);
            fatalError(message+"\nRun 'Server Configurator' to create a launchable server config.");
        }

        try {
            updateManager = new UpdateManager(context, launcherConfig.getUpdateServer());
            serverHandler = new ServerManager(banList, launcherConfig.getServers());
        } catch (Exception e){
            LOG.error(e, e);
            // Failure to construct either manager is fatal as well.
            fatalError("ServerLauncher initialization failed, exiting.");
        }

        // runLoop only ends by exiting the process, so the constructor never completes normally.
        runLoop();
    }

    private void loadLauncherConfig(LaunchContext context) {
        LauncherConfigSerializer serializer = new LauncherConfigSerializer(context);

        // lets log out the full path of the config
        LOG.info("Loading ServerLauncher config: " + FileUtils.getCanonicalOrAbsolutePath(LAUNCHER_CONFIG));

        // A missing config is replaced by a default that is also written to disk; a failed save is
        // only logged.
        if (!LAUNCHER_CONFIG.exists()) {
            launcherConfig = new LauncherConfig();
            LOG.info("Launcher config does not exist, creating default config: " + FileUtils.getCanonicalOrAbsolutePath(LAUNCHER_CONFIG));
            try {
                SettingsSaver.save(LAUNCHER_CONFIG, launcherConfig, serializer);
            } catch (Exception e) {
                LOG.error(e, e);
            }
        } else {
            try {
                launcherConfig = (LauncherConfig) SettingsSaver.load(LAUNCHER_CONFIG, serializer);

            } catch (Exception e) {
                // An unreadable config is logged and replaced by a default in memory only, leaving
                // the file on disk as it was.
                LOG.error("Failed to load ServerLauncher config from " + 
                        FileUtils.getCanonicalOrAbsolutePath(LAUNCHER_CONFIG));
                LOG.error(e, e);
                // just use the default config so the frame can still launch
                launcherConfig = new LauncherConfig();
            }
        }
    }

    private void loadBanList() {
        
        // lets log out the full path of the config
        LOG.info("Loading ban list: " + FileUtils.getCanonicalOrAbsolutePath(BAN_LIST_FILE));
        
        // Same pattern as the launcher config: a missing ban list is created empty and saved, and
        // an unreadable one is replaced by an empty list without saving.
        if (!BAN_LIST_FILE.exists()) {
            banList = new BanList();
            LOG.info("Ban list does not exist, creating empty ban list: " + FileUtils.getCanonicalOrAbsolutePath(BAN_LIST_FILE));
            try {
                SettingsSaver.save(BAN_LIST_FILE, banList, BanList.DEFAULT_SERIALIZER);
            } catch (Exception e) {
                LOG.error(e, e);
            }
        } else {
            try {
                banList = (BanList) SettingsSaver.load(BAN_LIST_FILE, BanList.DEFAULT_SERIALIZER);
            } catch (Exception e) {
                LOG.error("Failed to load ban list from " + FileUtils.getCanonicalOrAbsolutePath(BAN_LIST_FILE));
                LOG.error(e, e);
                // just use an empty ban list so the frame can still launch
                banList = new BanList();
            }
        }
    }

    private void buildFrame() {
        frame = new JFrame();
        // Registering the frame as the option pane root frame gives the dialog in fatalError a
        // parent.
        JOptionPane.setRootFrame(frame);
        frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);

        frame.setIconImage(UiResources.loadIcon( "server_launcher.png").getImage());

        frame.setTitle("Altitude Server Launcher");
        frame.setJMenuBar(buildMenuBar());
        frame.getContentPane().add(buildToolbar(), BorderLayout.NORTH);
        frame.getContentPane().add(buildLogPane(), BorderLayout.CENTER);

        // Must run after buildLogPane, which creates the text area and scroll bar that these
        // listeners attach to.
        attachLogListeners();

        int screenHeight = Toolkit.getDefaultToolkit().getScreenSize().height;
        // The height is 90% of the screen minus 80 pixels: a 1080 pixel screen gives round(972) -
        // 80 = 892.
        frame.setSize(new Dimension(800, Math.round(0.9f * screenHeight) - 80));
        frame.setLocationRelativeTo(null);
        frame.setVisible(true);

    }

    private JScrollPane buildLogPane() {
        logArea = new JTextArea();
        logArea.setEditable(false);
        Font consoleFont = new Font("Courier New", Font.PLAIN, 12);
        logArea.setFont(consoleFont);
        int maxLines = 700;
        logArea.getDocument().addDocumentListener(new LogDocumentListener(this));
        logScroll = new JScrollPane(logArea);
        logScrollBar = logScroll.getVerticalScrollBar();
        return logScroll;
    }

    private JMenuBar buildMenuBar(){
        JMenuBar menuBar = new JMenuBar();
        // File
        JMenu fileMenu = new JMenu("File");
        fileMenu.setMnemonic('f');
        menuBar.add(fileMenu);
        final TrayIconSupport tray = TrayFactory.create();
        final JMenuItem minItem = new JMenuItem(ActionFactory.create("Minimize to tray", 'M', java.awt.event.KeyEvent.VK_M, new MinimizeToTrayListener(this,tray)));
        minItem.setEnabled(tray.isSupported());
        fileMenu.add(minItem);
        fileMenu.add(new JMenuItem(ActionFactory.create("Exit", 'X', 0, new ExitListener(this))));
        return menuBar;
    }

    private void attachLogListeners() {
        final JScrollBar scrollBar = logScrollBar;
        logArea.addMouseWheelListener(new LogWheelListener(this, scrollBar));
        scrollBar.addAdjustmentListener(new LogScrollListener(this, scrollBar));
        // Each log event is formatted with its date, level and message and written into the log
        // area through the frame's writer. Attaching to the root logger picks up messages from
        // loggers across the program.
        PatternLayout layout = new PatternLayout("[%d{DATE}] %p: %m%n");
        WriterAppender appender = new WriterAppender(layout, new LogAreaWriter(this));
        Logger.getRootLogger().addAppender(appender);
    }

    private JPanel buildToolbar() {
        JPanel p = new JPanel(new GridBagLayout());
        JTextArea logPath = new JTextArea("Log File: " + FileUtils.getCanonicalOrAbsolutePath(EntryServerLauncher.LOG_FILE));
        // The read-only text area takes the panel's background, so it reads as a label while still
        // allowing selection and the Copy popup.
        logPath.setBackground(p.getBackground());
        logPath.setEditable(false);
        
        final JPopupMenu popup = new JPopupMenu();
        final JMenuItem copyItem = new JMenuItem("Copy");
        copyItem.addActionListener(new CopyLogPathListener(this, logPath));
        popup.add(copyItem);

        // Add listener to components that can bring up popup menus.
        logPath.addMouseListener(new LogPathMouseListener(this, copyItem, logPath, popup));

        GridBagConstraints c = new GridBagConstraints();
        c.insets.set(2,2,2,2);
        c.gridx = 1;
        c.gridy = 1;
        p.add(logPath, c);
        // No other cell has weight, so without this filler GridBagLayout would centre the log
        // path.
        c.gridx++;
        c.weightx = 1.0;
        p.add(new JPanel(), c); // absorb extra space on the right
        return p;
    }

    private void fatalError(String message) {

        LOG.error(message);
        // Headless runs wait for Enter so the message can be read before the process ends, except
        // when game resources are present, which exits at once.
        if (headless){

            try {
                LOG.error("Press [Enter] to exit.");
                if (GameInstance.resourcesPresent){
                    System.err.println("developer mode -- automatically exiting without [Enter]");
                } else {
                    System.in.read();
                }
            } catch (IOException ex) {
                LOG.error(ex, ex);
            }

        } else {
            JOptionPane.showMessageDialog(JOptionPane.getRootFrame(), message, "Fatal Error", JOptionPane.ERROR_MESSAGE);
        }
        exit(1);
    }

    private void exit(final int code){
        System.exit(code);
    }

    private void runLoop(){
        updateManager.start();
        serverHandler.startServers();
        // polls for a downloaded update and for ban list changes
        while(true){
            // A downloaded update ends the loop through relaunchForUpdate, which exits the
            // process.
            if (updateManager.getStatus() == UpdateStatus.DOWNLOADED_NEW_UPDATE){
                relaunchForUpdate();
                break;
            }
            if (banList.isDirty()){

                LOG.info("Saving updated ban list to " + ServerLauncherFrame.BAN_LIST_FILE);
                try {
                    // The dirty flag is cleared before saving, so a change marked while the file
                    // is being written sets it again and is saved on a later pass. A failed save
                    // is only logged.
                    banList.setDirty(false);
                    banList.setLastSaved(System.currentTimeMillis());
                    SettingsSaver.save(ServerLauncherFrame.BAN_LIST_FILE, banList, BanList.DEFAULT_SERIALIZER);
                } catch (Exception e){
                    LOG.error( e, e );
                }
            }
            // Both checks repeat every 500 ms.
            ThreadUtils.sleep(500);
        }
    }

    private void relaunchForUpdate() {
        LOG.info("Preparing ServerLauncher for update");
        try {
            // The update manager and servers are stopped before the relauncher starts, with a pause on
            // either side.
            updateManager.stop();
            serverHandler.stopServers();

            ThreadUtils.sleep(1000);

            LOG.info("Restarting ServerLauncher");

            File relauncherLocation = new File(".");
            // The relauncher command is built from the working directory, the server_launcher name
            // and the original arguments, with 1500 passed as given.
            ProcessLauncher.launch(relauncherLocation, "relauncher",
                    RelaunchCommand.build(1500, relauncherLocation, "server_launcher", args));

            ThreadUtils.sleep(1000);

        } catch (final Throwable t) {
            LOG.error("Error relaunching ServerLauncher");
            LOG.error(t, t);
        }
        // The process exits with status 0 even when stopping or relaunching failed; such errors
        // are only logged.
        System.exit(0);

    }

    public static void main(final LaunchContext context, final String[] args) {
        try {
            new ServerLauncherFrame(context, args);
        } catch (OutOfMemoryError outOfMemError) {
            LOG.error(outOfMemError, outOfMemError);
            new CrashDialog( null, GameInstance.loadGameIcon(), true);
        } catch (Throwable crash) {
            LOG.error(crash, crash);
            new CrashDialog( null, GameInstance.loadGameIcon(), false);
        }
    }
}
