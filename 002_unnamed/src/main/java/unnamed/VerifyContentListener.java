package unnamed;

/**
 * A changed content setting needs the current password.
 */
class VerifyContentListener implements ActionListener2 {
	final AccountForm owner;

	VerifyContentListener(AccountForm owner) {
		this.owner = owner;
	}

	public void onEvent(ActionEvent2 e) {
		if (e.getType() == ActionType.BUTTON_CLICKED) {
			owner.validateCurrentPassword();
		}
	}
}
