package unnamed;

/**
 * A named command typed in the chat box, e.g. "/whisper".
 */
public abstract class ChatChannel {
    private final String name;

    public ChatChannel(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
