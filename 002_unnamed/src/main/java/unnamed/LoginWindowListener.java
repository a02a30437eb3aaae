package unnamed;

/**
 * Login window: a pending login status goes away with the window.
 */
class LoginWindowListener implements ActionListener2 {

	final LoginPanel owner;

	LoginWindowListener(LoginPanel owner) {
		this.owner = owner;
	}

	public void onEvent(ActionEvent2 e) {
		if (e.getType() == ActionType.WINDOW_INVISIBLE && owner.statusBar != null)
			owner.statusBar.setActive(false);
	}
}
