package unnamed;

/**
 * Takes what a RegexHandler puts in place of a match.
 */
public interface Appender {
    void append(String text);
}
