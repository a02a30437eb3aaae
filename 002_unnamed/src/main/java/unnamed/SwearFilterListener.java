package unnamed;

/**
 * A changed swear filter setting needs the current password.
 */
class SwearFilterListener implements ActionListener2 {
	final AccountForm owner;

	SwearFilterListener(AccountForm owner) {
		this.owner = owner;
	}

	public void onEvent(ActionEvent2 e) {
		if (e.getType() == ActionType.BUTTON_CLICKED) {
			owner.validateCurrentPassword();
		}
	}
}
