package unnamed;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

class TextFieldEnableListener implements KeyListener {
	final FormPanel owner;

	TextFieldEnableListener(FormPanel owner) {
		this.owner = owner;
	}

	public void keyPressed(KeyEvent e) { }
	public void keyReleased(KeyEvent e) { }

	public void keyTyped(KeyEvent e) {
		// The button is enabled only while the field holds at least one character.
		this.owner.button.setEnabled(this.owner.textField.getText().length() > 0);
	}
}
