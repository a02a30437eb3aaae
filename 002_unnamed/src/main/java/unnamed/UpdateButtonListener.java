package unnamed;

/**
 * Update gets a new list of servers from the master server and queries them.
 */
class UpdateButtonListener implements ActionListener2 {
    final ServerBrowser owner;

    UpdateButtonListener(ServerBrowser owner) {
        this.owner = owner;
    }

    public void onEvent(ActionEvent2 e) {
        if (e.getType() == ActionType.BUTTON_CLICKED) {
            synchronized (owner.lock) {
                owner.allServers.clear();
                owner.serverSource.getServerStatus().requestList();
                owner.reapplyFilter();
            }
        }
    }
}
