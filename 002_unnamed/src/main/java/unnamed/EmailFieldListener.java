package unnamed;

/**
 * E-mail field: every key typed re-checks whether the login button may be enabled.
 */
class EmailFieldListener implements ActionListener2 {

	final LoginPanel owner;

	EmailFieldListener(LoginPanel owner) {
		this.owner = owner;
	}

	public void onEvent(ActionEvent2 e) {
		if (e.getType() == ActionType.KEY_TYPED)
			owner.updateEmailValid();
	}
}
