package unnamed;

/**
 * One step of a TextFilterChain.
 */
public interface TextFilter {
    String apply(String text);
}
