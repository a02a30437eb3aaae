package unnamed;

/**
 * Refresh pings the servers in the list again.
 */
class RefreshButtonListener implements ActionListener2 {
    final ServerBrowser owner;

    RefreshButtonListener(ServerBrowser owner) {
        this.owner = owner;
    }

    public void onEvent(ActionEvent2 e) {
        if (e.getType() == ActionType.BUTTON_CLICKED) {
            owner.pingAllAsync();
        }
    }
}
