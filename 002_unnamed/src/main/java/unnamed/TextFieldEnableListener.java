package unnamed;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

class TextFieldEnableListener implements KeyListener {
	final FormPanel owner;

	TextFieldEnableListener(FormPanel owner) {
		this.owner = owner;
	}

	public void keyPressed(KeyEvent e) { }
	public void keyTyped(KeyEvent e) { }

	public void keyReleased(KeyEvent e) {
		// The button is enabled only while the field holds at least one character; on release
		// the field already holds the typed or deleted text.
		this.owner.button.setEnabled(this.owner.textField.getText().length() > 0);
	}
}
