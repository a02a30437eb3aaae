package unnamed;

import javax.swing.JButton;
import javax.swing.JTextField;

/**
 * A text field and a button that is on only while the field holds text.
 */
class FormPanel {
    final JTextField textField;
    final JButton button;

    FormPanel(JTextField textField, JButton button) {
        this.textField = textField;
        this.button = button;
        button.setEnabled(textField.getText().length() > 0);
        textField.addKeyListener(new TextFieldEnableListener(this));
    }
}
