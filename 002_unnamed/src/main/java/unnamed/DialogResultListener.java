package unnamed;

/**
 * Hears which button of a Dialog was pressed: its label and key, and the argument the dialog was
 * made with.
 */
public interface DialogResultListener {
    void onButtonPressed(Dialog dialog, Object arg, String button, int key);
}
