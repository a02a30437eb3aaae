package unnamed;

/**
 * Hears a click on a notification that shows a RichTextBuilder.
 */
public interface TextStyle {
    void onNotifierClicked(RichTextBuilder source);
}
