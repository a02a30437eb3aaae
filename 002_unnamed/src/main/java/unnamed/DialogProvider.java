package unnamed;

/**
 * The way dialogs are shown; the launcher installs a HeadlessDialogProvider when it has no window.
 */
public class DialogProvider {
    private static DialogProvider instance = new DialogProvider();

    public static void setInstance(DialogProvider provider) {
        instance = provider;
    }
}
