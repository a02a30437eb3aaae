package unnamed;

/**
 * One argument of a typed command: it takes the typed text as its value, or refuses it through
 * the responder.
 */
public abstract class CommandArgument {
    private final String name;
    private final String description;
    /** Completion choices; none unless a subclass sets them. */
    protected Choice[] choices;

    public CommandArgument(String name, String description) {
        this.name = name;
        this.description = description;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public abstract Choice[] getChoices(String current);

    /** @return false when arg was refused (the responder was told why) */
    public abstract boolean setValue(CommandResponder responder, String arg);
}
