/*
 * Acts only on button clicks: hides the owner form's window, then tells the owner's listener the
 * form is finished.
 */
package unnamed;

/**
 * Closes the form without sending anything.
 */
class CancelClickListener implements ActionListener2 {
	final AccountForm owner;

	CancelClickListener(AccountForm owner) {
		this.owner = owner;
	}

	public void onEvent(ActionEvent2 e) {
		if (e.getType() == ActionType.BUTTON_CLICKED) {
			owner.window.setVisible(false);
			owner.listener.onFinished();
		}
	}
}
