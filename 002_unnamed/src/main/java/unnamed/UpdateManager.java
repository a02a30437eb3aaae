package unnamed;

import java.io.File;

import org.apache.log4j.Logger;

/**
 * The launcher's self-update: it asks the configured update server (the web address of an
 * UpdateSource) for its version at start and then once a minute. A version newer than the
 * installed one (resources/version.xml) is fetched into the install folder and recorded, and the
 * status becomes DOWNLOADED_NEW_UPDATE, on which the launcher relaunches itself.
 */
public class UpdateManager implements Runnable {
    private static final Logger LOG = Logger.getLogger(UpdateManager.class);
    static final int CHECK_MILLIS = 60000;

    private final String updateServer;
    private final VersionSource installed = new ClientSettings().getVersionSource();
    private volatile UpdateStatus status = UpdateStatus.NONE;
    private volatile boolean running;

    public UpdateManager(LaunchContext context, String updateServer) {
        this.updateServer = updateServer;
    }

    public void start() {
        if (updateServer == null || updateServer.length() == 0) {
            LOG.info("No update server configured; automatic updates are off");
            return;
        }
        running = true;
        Thread thread = new Thread(this, "UpdateManager");
        thread.setDaemon(true);
        thread.start();
    }

    public void run() {
        while (running && status == UpdateStatus.NONE) {
            check();
            for (int i = 0; running && i < CHECK_MILLIS / 500; i++) {
                ThreadUtils.sleep(500);
            }
        }
    }

    /** One check, and the download when the server has a newer version. */
    void check() {
        UpdateSource source = new UpdateSource(updateServer);
        try {
            ConfigVersion offered = source.readVersion();
            ConfigVersion current = installed.read();
            if (current.isOlderThan(offered)) {
                LOG.info("Downloading version " + offered + " from " + updateServer);
                source.download(offered, new File("."), installed);
                status = UpdateStatus.DOWNLOADED_NEW_UPDATE;
            }
        } catch (Exception e) {
            LOG.warn("Update check with " + updateServer + " failed: " + e);
        }
    }

    public void stop() {
        running = false;
    }

    public UpdateStatus getStatus() {
        return status;
    }
}
