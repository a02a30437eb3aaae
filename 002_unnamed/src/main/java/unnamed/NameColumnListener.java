package unnamed;

/**
 * The Server name column sorts by name, A to Z, then Z to A.
 */
class NameColumnListener implements ActionListener2 {
    final ServerBrowser owner;
    final java.util.ArrayList reverse;

    NameColumnListener(ServerBrowser owner) {
        this.owner = owner;
        reverse = new ServerComparator(PingMode.NAME, null, true).replaceLast(owner.allFilterList);
    }

    public void onEvent(ActionEvent2 e) {
        if (e.getType() == ActionType.BUTTON_CLICKED) {
            owner.toggleSort(PingMode.NAME, owner.nameSortArrow, owner.allFilterList, reverse);
        }
    }
}
