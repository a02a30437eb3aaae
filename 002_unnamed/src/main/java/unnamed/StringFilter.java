package unnamed;

/**
 * Turns a text into the text to show.
 */
public interface StringFilter {
    String filter(String s);
}
