/*
 * Pairs a soldier with x and y coordinates that both start at -1.
 */
package unnamed;

class PlacementState {
    int x;
    int y;
    final Soldier soldier;

    PlacementState(final Soldier soldier) {
        this.soldier = soldier;
        x = -1;
        y = -1;
    }
}
