package unnamed;

import org.lwjgl.input.Keyboard;

/**
 * Shows a message with an OK button. One ErrorDialog may be reused: each show replaces the
 * message it showed before.
 */
public class ErrorDialog {

	private MessageDialog dialog;
	/** True from show until the OK button hides the dialog (ToggleOffListener). */
	boolean open;

	public ErrorDialog() {
	}

	/** Shows the message at once. */
	public ErrorDialog(Window owner, String message, String title, MessageType type) {
		show(owner, message, title, type);
	}

	public void show(Window owner, String message, String title, MessageType type) {
		if (dialog != null)
			dialog.dispose();
		dialog = new MessageDialog(owner, message, title, type, new ToggleOffListener(this),
				new String[] { "OK" },
				new int[] { Keyboard.KEY_O }, null);
		dialog.setAutoClose(true);
		open = true;
		dialog.show();
	}

	public boolean isShown() {
		return dialog != null && dialog.isVisible();
	}

	public void setShown(boolean shown) {
		if (dialog != null)
			dialog.setVisible(shown);
	}
}
