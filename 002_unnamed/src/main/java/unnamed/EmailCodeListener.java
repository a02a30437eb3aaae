package unnamed;

/**
 * Checks the e-mail code again as it is typed.
 */
class EmailCodeListener implements ActionListener2 {
	final AccountForm owner;

	EmailCodeListener(AccountForm owner) {
		this.owner = owner;
	}

	public void onEvent(ActionEvent2 e) {
		if (e.getType() == ActionType.KEY_TYPED) {
			owner.validateEmailCode();
		}
	}
}
