package unnamed;

/**
 * A rule for a settings field: the text must match the pattern, else the message is shown.
 */
public class Validator {
    private final String pattern;
    private final String message;

    public Validator(String pattern, String message) {
        this.pattern = pattern;
        this.message = message;
    }

    /** The message when the text breaks the rule, else null. */
    public String check(String text) {
        return text.matches(pattern) ? null : message;
    }
}
