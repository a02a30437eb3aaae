package unnamed;

/**
 * Told when a loadout slot is chosen (1000 and 1001 are the two random loadouts) and when the
 * loadouts were edited.
 */
public interface SelectionListener {
    void onSelect(int index);

    void onItemsChanged(Loadout[] items);
}
