/*
 * On a button click, hides the owner's window and then runs the owner's close action; other event
 * types are ignored.
 */
package unnamed;

class ButtonClickCloseListener implements ActionListener2 {

    final OwnerDialog owner;

    ButtonClickCloseListener(OwnerDialog owner) {
        this.owner = owner;
    }

    public void onEvent(ActionEvent2 e) {
        if (e.getType() == ActionType.BUTTON_CLICKED) {
            owner.window.setVisible(false);
            owner.closeAction.execute();
        }
    }
}
