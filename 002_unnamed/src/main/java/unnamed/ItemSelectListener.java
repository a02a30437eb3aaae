/*
 * Applies a chosen loadout to the game screen, hides the round overlay, clears pendingJoin and
 * sends the player state; item changes replace the screen's loadouts.
 */
package unnamed;

class ItemSelectListener implements SelectionListener {
  final GameScreen panel;

  ItemSelectListener(final GameScreen panel) {
    this.panel = panel;
  }

  @Override
  public void onSelect(final int index) {
    panel.setLoadoutIndex(index);
    panel.roundOverlay.setVisible(false);
    panel.pendingJoin = false;
    panel.sendPlayerState();
  }

  @Override
  public void onItemsChanged(final Loadout[] items) {
    panel.setLoadouts(items);
  }
}
