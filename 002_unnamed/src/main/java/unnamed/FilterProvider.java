package unnamed;

/**
 * The GameContext registry of a login session: its channel, and the general settings that say how
 * text from it is shown.
 */
public class FilterProvider implements Registry {
    private final Object channel;
    private final GeneralSettings settings;

    public FilterProvider(Object channel, GeneralSettings settings) {
        this.channel = channel;
        this.settings = settings;
    }
}
