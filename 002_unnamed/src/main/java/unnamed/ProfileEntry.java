package unnamed;

/**
 * An entry of a level's profile list.
 */
public class ProfileEntry {
    private final ConfigProfile profile;

    public ProfileEntry(ConfigProfile profile) {
        this.profile = profile;
    }

    public ConfigProfile getProfile() {
        return profile;
    }
}
