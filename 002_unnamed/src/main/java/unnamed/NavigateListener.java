/*
 * On a button click, hands the firewall URL that ConnectionProblemDialog builds from the owning
 * dialog's game to GameInstance.openUrl.
 */
package unnamed;

class NavigateListener implements ActionListener2 {
    final ConnectionProblemDialog owner;

    NavigateListener(ConnectionProblemDialog dialog) {
        owner = dialog;
    }

    public void onEvent(ActionEvent2 event) {
        if (event.getType() == ActionType.BUTTON_CLICKED) {
            GameInstance.openUrl(ConnectionProblemDialog.buildFirewallUrl(this.owner.game));
        }
    }
}
