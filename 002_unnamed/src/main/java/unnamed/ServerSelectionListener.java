/*
 * On a button click, enables the browser's join button only while the list has a selection, then
 * hands that selection, null included, to the browser's onSelect.
 */
package unnamed;

/**
 * A server picked in the list can be joined.
 */
class ServerSelectionListener implements ActionListener2 {
    final ServerBrowser owner;

    ServerSelectionListener(ServerBrowser owner) {
        this.owner = owner;
    }

    public void onEvent(ActionEvent2 e) {
        if (e.getType() == ActionType.BUTTON_CLICKED) {
            GameServer selected = owner.serverList.getSelected();
            owner.joinButton.setEnabled(selected != null);
            owner.onSelect(selected);
        }
    }
}
