/*
 * Closes the dialog owner's window when a button-click event arrives; other event types are
 * ignored.
 */
package unnamed;

class CloseButtonListener implements ActionListener2 {
	final ResultDialog owner;

	CloseButtonListener(ResultDialog owner) {
		this.owner = owner;
	}
	
	public void onEvent(ActionEvent2 e) {
		if (e.getType() == ActionType.BUTTON_CLICKED) {
			this.owner.owner.dispose();
		}
	}
}
