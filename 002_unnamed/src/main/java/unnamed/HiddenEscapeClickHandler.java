package unnamed;

/**
 * The hidden escape button of an UnlockablesPanel: a click closes the panel.
 */
class HiddenEscapeClickHandler implements ActionListener2 {
	final UnlockablesPanel owner;

	HiddenEscapeClickHandler(UnlockablesPanel owner) {
		this.owner = owner;
	}

	public void onEvent(ActionEvent2 event) {
		if (event.getType() == ActionType.BUTTON_CLICKED)
			owner.setOpen(false);
	}
}
