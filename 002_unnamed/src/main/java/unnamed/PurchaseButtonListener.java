/*
 * On a button click, opens and shows a server menu built from the login panel's window and
 * controller, then disables the login form.
 */
package unnamed;

class PurchaseButtonListener implements ActionListener2 {
	final LoginPanel owner;

	PurchaseButtonListener(LoginPanel owner) {
		this.owner = owner;
	}

	
	public void onEvent(ActionEvent2 e) {
		if (e.getType() == ActionType.BUTTON_CLICKED) {
				final ServerMenu serverMenu = new ServerMenu(this.owner.window, this.owner.controller, this.owner);
				serverMenu.setOpen(true);
				serverMenu.show();

				this.owner.setFormEnabled(false);
		}				
	}				
}
