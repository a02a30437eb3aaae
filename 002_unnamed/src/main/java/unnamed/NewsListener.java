package unnamed;

/**
 * A changed newsletter setting is a change the form may submit.
 */
class NewsListener implements ActionListener2 {
	final AccountForm owner;

	NewsListener(AccountForm owner) {
		this.owner = owner;
	}

	public void onEvent(ActionEvent2 e) {
		if (e.getType() == ActionType.BUTTON_CLICKED) {
			owner.updateSubmitState();
		}
	}
}
