package unnamed;

/**
 * Exit button: asks the client to quit.
 */
class ExitButtonListener implements ActionListener2 {

	final LoginPanel owner;

	ExitButtonListener(LoginPanel owner) {
		this.owner = owner;
	}

	public void onEvent(ActionEvent2 e) {
		if (e.getType() == ActionType.BUTTON_CLICKED)
			owner.game.getClient().onQuit();
	}
}
