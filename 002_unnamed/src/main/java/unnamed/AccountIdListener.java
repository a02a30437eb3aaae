package unnamed;

/**
 * Shows the account id from its start when the field gets the focus.
 */
class AccountIdListener implements ActionListener2 {
	final AccountForm owner;

	AccountIdListener(AccountForm owner) {
		this.owner = owner;
	}

	public void onEvent(ActionEvent2 e) {
		if (e.getType() == ActionType.FOCUSED) {
			owner.accountIdText.setCaretPosition(0);
		}
	}
}
