/*
 * Non-modal message dialog whose private Relay turns button clicks into DialogResultListener
 * calls. Each call passes the dialog, its argument, the clicked label and the key code at the same
 * index.
 */
package unnamed;

/**
 * A message dialog whose buttons answer its DialogResultListener, with the argument it was made
 * with. It is not modal, and shows in the middle of the screen.
 */
public class Dialog extends MessageDialog {

	public Dialog(Window owner, String message, String title, DialogType type,
			DialogResultListener listener, String[] labels, int[] keys, Object arg) {
		this(owner, message, title, new Relay(listener, labels, keys, arg), labels, keys);
	}

	private Dialog(Window owner, String message, String title, Relay relay, String[] labels,
			int[] keys) {
		super(owner, message, title, MessageType.INFORMATION, relay, labels, keys, null);
		// Relay is made before the dialog exists, since super needs it, so the back-reference is
		// set once super returns.
		relay.dialog = this;
		setModal(false);
	}

	public void setShown(boolean shown) {
		// Calls show only while hidden, so repeated setShown(true) calls do not show it again.
		if (shown && !isVisible())
			show();
		else if (!shown)
			setVisible(false);
	}

	public void bringToFront() {
		requestFocus();
	}

	private static class Relay implements ActionListener2 {
		private final DialogResultListener listener;
		private final String[] labels;
		private final int[] keys;
		private final Object arg;
		Dialog dialog;

		Relay(DialogResultListener listener, String[] labels, int[] keys, Object arg) {
			this.listener = listener;
			this.labels = labels;
			this.keys = keys;
			this.arg = arg;
		}

		public void onEvent(ActionEvent2 e) {
			if (e.getType() != ActionType.BUTTON_CLICKED || listener == null)
				return;
			String label = ((Button) e.getSource()).getText();
			// labels and keys are parallel arrays; a label that appears twice calls the listener
			// once per match.
			for (int i = 0; i < labels.length; i++)
				if (labels[i].equals(label))
					listener.onButtonPressed(dialog, arg, label, keys[i]);
		}
	}
}
