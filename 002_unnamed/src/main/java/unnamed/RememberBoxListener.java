package unnamed;

/**
 * Remember-me box: clearing it forgets the saved login at once; checking it saves on the next successful login.
 */
class RememberBoxListener implements ActionListener2 {

	final LoginPanel owner;

	RememberBoxListener(LoginPanel owner) {
		this.owner = owner;
	}

	public void onEvent(ActionEvent2 e) {
		if (e.getType() == ActionType.BUTTON_CLICKED && !owner.rememberBox.isSelected())
			owner.saveLoginInfo();
	}
}
