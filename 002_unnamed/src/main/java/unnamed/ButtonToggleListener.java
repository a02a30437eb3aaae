/*
 * Toggles the owner's progress dialog on each button click. A visible dialog is hidden; a hidden
 * one is shown and then packed to its preferred size.
 */
package unnamed;

class ButtonToggleListener implements ActionListener2 {

    final ServerBrowser owner;

    ButtonToggleListener(ServerBrowser owner) {
        this.owner = owner;
    }

    public void onEvent(ActionEvent2 e) {
        if (e.getType() == ActionType.BUTTON_CLICKED) {
            if (owner.progressDialog.isVisible()) {
                owner.progressDialog.setVisible(false);
            } else {
                owner.progressDialog.setVisible(true);
                owner.progressDialog.pack();
            }
        }
    }
}
