package unnamed;

/**
 * Checks that the confirmation matches the password as it is typed.
 */
class ConfirmChangeListener implements ActionListener2 {
	final AccountForm owner;

	ConfirmChangeListener(AccountForm owner) {
		this.owner = owner;
	}

	public void onEvent(ActionEvent2 e) {
		if (e.getType() == ActionType.KEY_TYPED) {
			owner.validatePasswords();
		}
	}
}
