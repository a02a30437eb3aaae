package unnamed;

import java.awt.Component;

import javax.swing.JOptionPane;

/**
 * Swing message dialogs of the map editor.
 */
public class Dialogs {
    public static void showError(Component owner, String title, String message) {
        JOptionPane.showMessageDialog(owner, message, title, JOptionPane.ERROR_MESSAGE);
    }
}
