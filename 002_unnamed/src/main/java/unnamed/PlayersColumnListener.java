package unnamed;

/**
 * The Players column sorts the fullest servers first, then the emptiest.
 */
class PlayersColumnListener implements ActionListener2 {
    final ServerBrowser owner;

    PlayersColumnListener(ServerBrowser owner) {
        this.owner = owner;
    }

    public void onEvent(ActionEvent2 e) {
        if (e.getType() == ActionType.BUTTON_CLICKED) {
            owner.toggleSort(PingMode.PLAYERS, owner.playersSortArrow, owner.fullFilterList, owner.emptyFilterList);
        }
    }
}
