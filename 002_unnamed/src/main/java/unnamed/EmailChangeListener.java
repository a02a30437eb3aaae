package unnamed;

/**
 * Checks the e-mail again as it is typed; a changed e-mail may need the current password.
 */
class EmailChangeListener implements ActionListener2 {
	final AccountForm owner;

	EmailChangeListener(AccountForm owner) {
		this.owner = owner;
	}

	public void onEvent(ActionEvent2 e) {
		if (e.getType() == ActionType.KEY_TYPED) {
			owner.validateEmail();
			owner.validateCurrentPassword();
		}
	}
}
