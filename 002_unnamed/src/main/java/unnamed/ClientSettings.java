package unnamed;

import java.io.File;

/**
 * Settings of the current run. Stored in options.xml: the master server (login and version
 * service; the update check goes to its port + 10), which the LaunchConfig may replace for one
 * run, the fallback host, tried when the master cannot be reached, and the update address. The
 * others are set by whoever starts the game (test runs, remote joins) and are not stored.
 */
public class ClientSettings {

    /** A screen to open at start instead of the main menu. */
    public interface LaunchTarget {
        GameState create(GameInstance game);
    }

    private String masterHost = "localhost";
    private int masterPort = 27000;
    private String fallbackHost = "localhost";
    private LaunchConfig launchConfig;
    private NetworkSettings networkSettings;
    private Address lastAddress;
    private String lastJoinInfo;
    private LaunchTarget launchTarget;
    private boolean testMode;
    private boolean remoteJoin;
    private File testLevel;
    private ResourceContext testContext;
    private NetworkHost testNetworkHost;
    private Timer remoteClock;
    private String updateUrl = "http://localhost/update/";
    private String bugReportUrl = "http://localhost/bugreport/";
    private final VersionSource versionSource = new VersionSource(new File("resources", "version.xml"));

    void read(ConfigReader in) {
        masterHost = in.get("masterHost", masterHost);
        masterPort = in.get("masterPort", Integer.valueOf(masterPort)).intValue();
        fallbackHost = in.get("fallbackHost", fallbackHost);
        updateUrl = in.get("updateUrl", updateUrl);
        bugReportUrl = in.get("bugReportUrl", bugReportUrl);
    }

    void write(ConfigWriter out) {
        out.put("masterHost", masterHost);
        out.put("masterPort", masterPort);
        out.put("fallbackHost", fallbackHost);
        out.put("updateUrl", updateUrl);
        out.put("bugReportUrl", bugReportUrl);
    }

    public String getMasterHost() {
        return launchConfig != null && launchConfig.getMasterHost() != null ? launchConfig.getMasterHost() : masterHost;
    }

    public int getMasterPort() {
        return launchConfig != null && launchConfig.getMasterPort() > 0 ? launchConfig.getMasterPort() : masterPort;
    }

    public String getFallbackHost() {
        return fallbackHost;
    }

    /** Also takes the game server to join and the level under test from it. */
    public void setLaunchConfig(LaunchConfig launchConfig) {
        this.launchConfig = launchConfig;
        lastAddress = launchConfig.getJoinAddress();
        testLevel = launchConfig.getTestLevel();
    }

    public NetworkSettings getNetworkSettings() {
        return networkSettings;
    }

    public void setNetworkSettings(NetworkSettings networkSettings) {
        this.networkSettings = networkSettings;
    }

    public Address getLastAddress() {
        return lastAddress;
    }

    public void setLastAddress(Address lastAddress) {
        this.lastAddress = lastAddress;
    }

    /** The password for the last address. */
    public String getLastJoinInfo() {
        return lastJoinInfo;
    }

    public LaunchTarget getLaunchTarget() {
        return launchTarget;
    }

    public boolean isTestMode() {
        return testMode;
    }

    public void setTestMode(boolean testMode) {
        this.testMode = testMode;
    }

    public boolean isRemoteJoin() {
        return remoteJoin;
    }

    public File getTestLevel() {
        return testLevel;
    }

    public ResourceContext getTestContext() {
        return testContext;
    }

    public NetworkHost getTestNetworkHost() {
        return testNetworkHost;
    }

    public Timer getRemoteClock() {
        return remoteClock;
    }

    /** Reads the version of the resources installed. */
    public VersionSource getVersionSource() {
        return versionSource;
    }

    /** Where new versions are downloaded from. */
    /** Where bug reports are posted (ReportSubmitter). */
    public String getBugReportUrl() {
        return bugReportUrl;
    }

    public UpdateSource getUpdateSource() {
        return new UpdateSource(updateUrl);
    }
}
