package unnamed;

/**
 * A changed chat setting needs the current password.
 */
class ChatDisabledListener implements ActionListener2 {
	final AccountForm owner;

	ChatDisabledListener(AccountForm owner) {
		this.owner = owner;
	}

	public void onEvent(ActionEvent2 e) {
		if (e.getType() == ActionType.BUTTON_CLICKED) {
			owner.validateCurrentPassword();
		}
	}
}
