package unnamed;

/**
 * Checks the nickname again as it is typed.
 */
class NicknameChangeListener implements ActionListener2 {
	final AccountForm owner;

	NicknameChangeListener(AccountForm owner) {
		this.owner = owner;
	}

	public void onEvent(ActionEvent2 e) {
		if (e.getType() == ActionType.KEY_TYPED) {
			owner.validateNickname();
		}
	}
}
