/*
 * Handles clicks on the server browser's Ping column header by toggling the ping sort between the
 * browser's pingFilterList and a reversed order built here.
 */
package unnamed;

/**
 * The Ping column sorts the fastest servers first, then the slowest.
 */
class PingColumnListener implements ActionListener2 {
    final ServerBrowser owner;
    final java.util.ArrayList reverse;

    PingColumnListener(ServerBrowser owner) {
        this.owner = owner;
        // Built once per listener: a reversed ping comparator's replaceLast over allFilterList,
        // with ServerComparator.DEFAULT_ORDER appended at its end.
        reverse = new ServerComparator(PingMode.PING, null, true).replaceLast(owner.allFilterList);
        reverse.add(ServerComparator.DEFAULT_ORDER);
    }

    public void onEvent(ActionEvent2 e) {
        if (e.getType() == ActionType.BUTTON_CLICKED) {
            owner.toggleSort(PingMode.PING, owner.pingSortArrow, owner.pingFilterList, reverse);
        }
    }
}
