package unnamed;

/**
 * Help opens the page on servers that do not answer: the firewall help.
 */
class HelpButtonListener implements ActionListener2 {
    final ServerBrowser owner;

    HelpButtonListener(ServerBrowser owner) {
        this.owner = owner;
    }

    public void onEvent(ActionEvent2 e) {
        if (e.getType() == ActionType.BUTTON_CLICKED) {
            GameInstance.openUrl(ConnectionProblemDialog.buildFirewallUrl(owner.serverList.game));
        }
    }
}
