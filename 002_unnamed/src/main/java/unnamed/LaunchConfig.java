package unnamed;

import java.io.File;

/**
 * What the start class read from the command line: a master server host and port that replace
 * the ones in options.xml for this run (null / 0 when not given), and the game server to join at
 * start with the level file under test.
 */
public class LaunchConfig {
    private final String masterHost;
    private final int masterPort;
    private Address joinAddress;
    private File testLevel;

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

    /** The game server to join at start; null for none. */
    public Address getJoinAddress() {
        return joinAddress;
    }

    public void setJoinAddress(Address joinAddress) {
        this.joinAddress = joinAddress;
    }

    /** The level file under test; null for none. */
    public File getTestLevel() {
        return testLevel;
    }

    public void setTestLevel(File testLevel) {
        this.testLevel = testLevel;
    }
}
