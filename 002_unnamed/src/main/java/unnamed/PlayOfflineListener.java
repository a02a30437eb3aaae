package unnamed;

/**
 * Play offline button: drops any pending login, hides the form and goes to the main menu without an account.
 */
class PlayOfflineListener implements ActionListener2 {

	final LoginPanel owner;

	PlayOfflineListener(LoginPanel owner) {
		this.owner = owner;
	}

	public void onEvent(ActionEvent2 e) {
		if (e.getType() == ActionType.BUTTON_CLICKED) {
			owner.cancelLogin();
			owner.setFormEnabled(false);
			owner.game.showMainMenu();
		}
	}
}
