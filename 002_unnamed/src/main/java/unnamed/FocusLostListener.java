/*
 * Reverts the owner's text field to the owner's stored value whenever the field loses focus.
 */
package unnamed;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

class FocusLostListener implements FocusListener {

    final TipDialog owner;

    FocusLostListener(TipDialog owner) {
        this.owner = owner;
    }

    @Override
    public void focusGained(FocusEvent e) {
    }

    @Override
    public void focusLost(FocusEvent e) {
        // Whatever was typed is replaced by the text form of owner.value.
        owner.textField.setText(String.valueOf(owner.value));
    }
}
