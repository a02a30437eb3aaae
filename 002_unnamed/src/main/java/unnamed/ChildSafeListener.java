package unnamed;

/**
 * Child safe mode disables chat, filters swear words and allows only verified content.
 */
class ChildSafeListener implements ActionListener2 {
	final AccountForm owner;

	ChildSafeListener(AccountForm owner) {
		this.owner = owner;
	}

	public void onEvent(ActionEvent2 e) {
		if (e.getType() == ActionType.BUTTON_CLICKED) {
			boolean childSafe = owner.childSafeBox.isSelected();
			owner.chatDisabledBox.setSelected(childSafe);
			owner.swearFilterBox.setSelected(childSafe);
			owner.verifyContentBox.setSelected(childSafe);
		}
	}
}
