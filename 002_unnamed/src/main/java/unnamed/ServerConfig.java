package unnamed;

/**
 * One server of launcher_config.xml. A level limit of 0 is no limit; an empty secret code leaves
 * the server open. The ban list and the game version are set when the server starts.
 */
public class ServerConfig {
    int port = 27276;
    String name = "Server";
    int maxPlayers = 14;
    String secretCode = "";
    int minLevel = 0;
    int maxLevel = 0;
    boolean localAllowed = false;
    boolean listed;
    boolean publicAddress;
    /** The level file played: a path, or a name in GameInstance.resourceMapsDir. */
    String level = "field.xml";
    private BanList banList;
    private ConfigVersion version;
    private TutorialInfo map;
    private final RoundSettings roundSettings = new RoundSettings();

    public int getPort() {
        return port;
    }

    public String getName() {
        return name;
    }

    public String getLevel() {
        return level;
    }

    public int getMaxPlayers() {
        return maxPlayers;
    }

    public String getSecretCode() {
        return secretCode;
    }

    public int getMinLevel() {
        return minLevel;
    }

    public int getMaxLevel() {
        return maxLevel;
    }

    /**
     * Joins from this network skip the sign-in check when true; loopback joins always do.
     */
    public boolean isLocalAllowed() {
        return localAllowed;
    }

    /**
     * Listing through ServerRegistry and a known public address are set only for a server hosted
     * from the game; a launcher server has neither (ServerManager announces it to the master).
     */
    public boolean isListed() {
        return listed;
    }

    public boolean isPublicAddress() {
        return publicAddress;
    }

    public RoundSettings getRoundSettings() {
        return roundSettings;
    }

    public BanList getBanList() {
        return banList;
    }

    public void setBanList(BanList banList) {
        this.banList = banList;
    }

    /**
     * The map being played; null until one is loaded.
     */
    public void setMap(TutorialInfo map) {
        this.map = map;
    }

    public TutorialInfo getMap() {
        return map;
    }

    public ConfigVersion getVersion() {
        return version;
    }

    public void setVersion(ConfigVersion version) {
        this.version = version;
    }
}
