/*
 * On a button click, toggles the favourite mark on the server selected in the owning list widget,
 * then hides the favourite button.
 */
package unnamed;

class FavoriteButtonListener implements ActionListener2 {
	final ServerListWidget owner;


	FavoriteButtonListener(ServerListWidget owner) {
		this.owner = owner;
	}

	
	/**
	 * {@inheritDoc}
	 */
	public void onEvent(ActionEvent2 event) {
		if (event.getType() == ActionType.BUTTON_CLICKED) {
			// An index of -1 means no server is selected, so only an error is logged; the button
			// is still hidden below.
			if (owner.selectedIndex == -1) {
				ServerListWidget.LOG.error("Tried to mark an invalid server as a favorite.");
			} else {
				if (owner.favorites.isFavorite((GameServer) owner.servers.get(owner.selectedIndex))) {
					owner.favorites.removeFavorite((GameServer) owner.servers.get(owner.selectedIndex));
				} else {
					owner.favorites.addFavorite((GameServer) owner.servers.get(owner.selectedIndex));
				}
			}

			owner.favoriteButton.setVisible(false);
		}				
	}				
}
