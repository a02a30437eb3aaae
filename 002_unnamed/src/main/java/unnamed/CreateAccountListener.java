package unnamed;

/**
 * Create account button. Stand-in: the account form is not part of this build yet, so it says so in a message.
 */
class CreateAccountListener implements ActionListener2 {

	final LoginPanel owner;

	CreateAccountListener(LoginPanel owner) {
		this.owner = owner;
	}

	public void onEvent(ActionEvent2 e) {
		if (e.getType() == ActionType.BUTTON_CLICKED)
			new ErrorDialog(owner.window, "Creating an account is not available in this client yet.",
					"Create a new account", MessageType.INFORMATION);
	}
}
