/*
 * Closes the owning registration key dialog when a button-click event arrives and ignores every
 * other event type.
 */
package unnamed;

class ButtonClickHandler2 implements ActionListener2  {

	final RegistrationKeyDialog owner;

	ButtonClickHandler2(RegistrationKeyDialog owner) {
		this.owner = owner;
	}

	@Override
	public void onEvent(ActionEvent2 e) {
		if ( e.getType() == ActionType.BUTTON_CLICKED) {
			owner.setOpen(false);
		}
	}

}
