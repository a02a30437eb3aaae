package unnamed;

/**
 * Where a typed command answers: the console prints each line, marked by the prefixes.
 */
public interface CommandResponder {
    /** @param success  false for a refusal or an error */
    void respond(String text, boolean success);

    String getPrefix();

    String getErrorPrefix();
}
