package unnamed;

/**
 * Password field: every key typed re-checks whether the login button may be enabled.
 */
class PasswordFieldListener implements ActionListener2 {

	final LoginPanel owner;

	PasswordFieldListener(LoginPanel owner) {
		this.owner = owner;
	}

	public void onEvent(ActionEvent2 e) {
		if (e.getType() == ActionType.KEY_TYPED)
			owner.updatePasswordValid();
	}
}
