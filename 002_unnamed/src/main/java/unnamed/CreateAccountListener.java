package unnamed;

/**
 * Create account button: opens the account form in CREATE mode; the login form gets the new
 * account when it is created.
 */
class CreateAccountListener implements ActionListener2 {

	final LoginPanel owner;

	CreateAccountListener(LoginPanel owner) {
		this.owner = owner;
	}

	public void onEvent(ActionEvent2 e) {
		if (e.getType() == ActionType.BUTTON_CLICKED) {
			AccountForm form = new AccountForm(owner, owner.window, owner.controller, null, AccountMode.CREATE);
			form.setFormEnabled(true);
			form.isValid();
		}
	}
}
