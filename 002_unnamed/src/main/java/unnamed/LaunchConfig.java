package unnamed;

/**
 * What the start class read from the command line: a master server host and port that replace
 * the ones in options.xml for this run (null / 0 when not given).
 */
public class LaunchConfig {
    private final String masterHost;
    private final int masterPort;

    public LaunchConfig(String masterHost, int masterPort) {
        this.masterHost = masterHost;
        this.masterPort = masterPort;
    }

    public String getMasterHost() {
        return masterHost;
    }

    public int getMasterPort() {
        return masterPort;
    }
}
