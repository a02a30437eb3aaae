package unnamed;

import java.util.ArrayList;

/**
 * The Map column sorts by map, A to Z, then Z to A; servers on one map by name.
 */
class MapColumnListener implements ActionListener2 {
    final ServerBrowser owner;
    final ArrayList normal = new ArrayList();
    final ArrayList reverse = new ArrayList();

    MapColumnListener(ServerBrowser owner) {
        this.owner = owner;
        normal.addAll(new ServerComparator(PingMode.MAP, null, false).replaceLast(owner.allFilterList));
        normal.add(ServerComparator.DEFAULT_ORDER);
        reverse.addAll(new ServerComparator(PingMode.MAP, null, true).replaceLast(owner.allFilterList));
        reverse.add(ServerComparator.DEFAULT_ORDER);
    }

    public void onEvent(ActionEvent2 e) {
        if (e.getType() == ActionType.BUTTON_CLICKED) {
            owner.toggleSort(PingMode.MAP, owner.mapSortArrow, normal, reverse);
        }
    }
}
