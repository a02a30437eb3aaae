package unnamed;

import java.io.File;

import org.apache.log4j.Logger;

/**
 * Shown when the update server reports a version other than the installed one: the files of that
 * version are fetched from the update source into the install folder and the version is recorded
 * in resources/version.xml. Then the login screen follows, as after an update check that found the
 * client up to date; a failed download is shown as a failed update check is.
 */
public class UpdateState extends GameState implements Runnable {
    private static final Logger log = Logger.getLogger(UpdateState.class);

    private final ConnectionController controller;
    private final UpdateSource source;
    private final ConfigVersion version;
    private volatile boolean done;
    private volatile String error;

    public UpdateState(ConnectionController controller, UpdateSource source, ConfigVersion version) {
        super(controller);
        this.controller = controller;
        this.source = source;
        this.version = version;
    }

    public void start() {
        log.info("downloading version " + this.version + " from " + this.source.getUrl());
        new Thread(this, "Update").start();
    }

    /** The download, on its own thread. */
    public void run() {
        try {
            this.source.download(this.version, new File("."), new ClientSettings().getVersionSource());
            log.info("version " + this.version + " installed");
        } catch (Exception e) {
            log.error(e, e);
            this.error = "Failed to download version " + this.version + " from " + this.source.getUrl() + ": " + e;
        }
        this.done = true;
    }

    public void update() {
        if (this.done) {
            this.done = false;
            this.controller.showMainMenu();
            if (this.error != null) {
                this.controller.startServerConnection(false);
                new ErrorDialog(AppContext.getInstance().getActiveWindow(), this.error, "Update Failed", MessageType.ERROR);
            } else {
                this.controller.getClient().resetResourceVersion();
                this.controller.startServerConnection(true);
            }
        }
    }

    public void render(float alpha) {
        RenderState.setColor(Color2.BLACK);
        RenderState.fillRect(0, 0, 1024, 768);
        RenderState.setColor(Color2.WHITE);
        Font2 font = Font2.get(FontIds.DEFAULT);
        font.draw("Downloading version " + this.version + " ...", 512, 370, Font2.HCENTER | Font2.VCENTER);
        font.draw(this.source.getUrl(), 512, 398, Font2.HCENTER | Font2.VCENTER);
    }
}
