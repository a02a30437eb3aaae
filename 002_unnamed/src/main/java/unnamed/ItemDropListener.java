/*
 * Drop handler that opens the URL carried by the drop event through GameInstance.openUrl.
 */
package unnamed;

class ItemDropListener implements DropHandler {
	final AccountForm owner;

	ItemDropListener( final AccountForm form ) {
		owner = form;
	}

	@Override
	public void onDrop(final DropEvent evt) {
		GameInstance.openUrl(evt.getUrl());
	}

}
