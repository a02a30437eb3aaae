package unnamed;

/**
 * A ContextProvider value no caller reads yet; GameServices returns null for it.
 */
public class InputSource {
}
