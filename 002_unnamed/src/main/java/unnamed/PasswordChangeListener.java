package unnamed;

/**
 * Checks the new password again as it is typed; a new password needs the current one.
 */
class PasswordChangeListener implements ActionListener2 {
	final AccountForm owner;

	PasswordChangeListener(AccountForm owner) {
		this.owner = owner;
	}

	public void onEvent(ActionEvent2 e) {
		if (e.getType() == ActionType.KEY_TYPED) {
			owner.validateNewPassword();
			owner.validateCurrentPassword();
		}
	}
}
