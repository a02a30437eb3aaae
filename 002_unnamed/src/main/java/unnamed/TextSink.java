package unnamed;

/**
 * Takes the text a RegexHandler leaves between matches.
 */
public interface TextSink {
    void write(String text);
}
