package unnamed;

/**
 * Stop Update stops the update: no more servers are queried.
 */
class StopUpdateButtonListener implements ActionListener2 {
    final ServerBrowser owner;

    StopUpdateButtonListener(ServerBrowser owner) {
        this.owner = owner;
    }

    public void onEvent(ActionEvent2 e) {
        if (e.getType() == ActionType.BUTTON_CLICKED) {
            owner.serverSource.getServerStatus().stopUpdate();
            owner.refreshList();
        }
    }
}
