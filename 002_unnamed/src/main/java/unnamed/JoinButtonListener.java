/*
 * Runs the owning ServerBrowser's onJoin on a button click and ignores every other action type.
 */
package unnamed;

/**
 * Join Server joins the selected server.
 */
class JoinButtonListener implements ActionListener2 {
    final ServerBrowser owner;

    JoinButtonListener(ServerBrowser owner) {
        this.owner = owner;
    }

    public void onEvent(ActionEvent2 e) {
        if (e.getType() == ActionType.BUTTON_CLICKED) {
            owner.onJoin();
        }
    }
}
