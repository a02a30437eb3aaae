package unnamed;

/**
 * Where a new version of the game can be had: a web address from the settings.
 */
public class UpdateSource {
    private final String url;

    public UpdateSource(String url) {
        this.url = url;
    }

    public String getUrl() {
        return this.url;
    }
}
