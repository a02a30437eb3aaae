package unnamed;

/**
 * Login button: shows the status dialog and asks the session to log in with the typed e-mail and password; the panel hears the steps and the result.
 */
class LoginButtonListener implements ActionListener2 {

	final LoginPanel owner;

	LoginButtonListener(LoginPanel owner) {
		this.owner = owner;
	}

	public void onEvent(ActionEvent2 e) {
		if (e.getType() != ActionType.BUTTON_CLICKED)
			return;
		if (owner.statusBar == null)
			owner.statusBar = new TaskDialog(owner.window, owner, "Login", "", false);
		owner.setStatus("Connecting ...");
		owner.statusBar.setActive(true);
		owner.controller.login(owner.emailField.getText(), owner.passwordField.getText(), owner, owner);
	}
}
