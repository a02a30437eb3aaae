package unnamed;

import org.apache.log4j.Logger;

/**
 * Stand-in for the launcher's self-update: it downloads nothing, so the status stays NONE and the
 * launcher's relaunch for an update never starts. It only logs the configured update server.
 */
public class UpdateManager {
    private static final Logger LOG = Logger.getLogger(UpdateManager.class);

    private final String updateServer;
    private UpdateStatus status = UpdateStatus.NONE;

    public UpdateManager(LaunchContext context, String updateServer) {
        this.updateServer = updateServer;
    }

    public void start() {
        if (updateServer == null || updateServer.length() == 0) {
            LOG.info("No update server configured; automatic updates are off");
        } else {
            LOG.info("Update server " + updateServer + " configured, but this launcher does not download updates");
        }
    }

    public void stop() {
    }

    public UpdateStatus getStatus() {
        return status;
    }
}
