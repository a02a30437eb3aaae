/*
 * Wraps an ActionListener in a Swing action whose name, mnemonic and optional Ctrl accelerator are
 * set once by create, so a menu item and its key binding share one object.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.KeyStroke;

/**
 * Menu actions: a name, a mnemonic, an optional Ctrl accelerator (0 for none) and the listener
 * that does the work.
 */
public class ActionFactory extends AbstractAction {
    private final ActionListener listener;

    private ActionFactory(String name, ActionListener listener) {
        super(name);
        this.listener = listener;
    }

    public static Action create(String name, char mnemonic, int accelerator, ActionListener listener) {
        ActionFactory action = new ActionFactory(name, listener);
        // Upper-cased because for letters the key code equals the capital character, e.g. 'f'
        // gives 70, which is VK_F.
        action.putValue(MNEMONIC_KEY, Integer.valueOf(Character.toUpperCase(mnemonic)));
        // Zero means no accelerator; any other value is a key code paired with Ctrl, e.g.
        // KeyEvent.VK_S gives Ctrl+S.
        if (accelerator != 0) {
            action.putValue(ACCELERATOR_KEY, KeyStroke.getKeyStroke(accelerator, InputEvent.CTRL_DOWN_MASK));
        }
        return action;
    }

    public void actionPerformed(ActionEvent e) {
        listener.actionPerformed(e);
    }
}
