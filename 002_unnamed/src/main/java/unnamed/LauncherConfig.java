package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * servers/launcher_config.xml: the servers to run (ServerConfig) and the update server (host
 * name, empty for none).
 */
public class LauncherConfig {
    List servers = new ArrayList();
    String updateServer = "";

    public List getServers() {
        return servers;
    }

    public String getUpdateServer() {
        return updateServer;
    }
}
