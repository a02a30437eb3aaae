package unnamed;

/**
 * One map of the training set (MapRegistry.TRAINING_MAPS); a server's settings name the map it
 * runs by one of these: its name and its level file in GameInstance.resourceMapsDir.
 */
public class TutorialInfo {
    private final String name;
    private final String level;

    public TutorialInfo(String name, String level) {
        this.name = name;
        this.level = level;
    }

    public String getLevel() {
        return level;
    }

    public String toString() {
        return name;
    }
}
