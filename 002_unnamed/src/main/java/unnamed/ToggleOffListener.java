/*
 * On a button click, clears the error dialog's open flag and hides the dialog; other events are
 * ignored.
 */
package unnamed;

class ToggleOffListener implements ActionListener2 {
    final ErrorDialog owner;

    ToggleOffListener(ErrorDialog owner) {
        this.owner = owner;
    }

    public void onEvent(ActionEvent2 e) {
        if (e.getType() == ActionType.BUTTON_CLICKED) {
            owner.open = false;
            owner.setShown(false);
        }
    }
}
