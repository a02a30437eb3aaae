package unnamed;

/**
 * Dialog provider of a run without a display.
 */
public class HeadlessDialogProvider extends DialogProvider {
}
