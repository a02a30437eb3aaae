/*
 * Calls the editor panel's refresh for every kind of document change: attribute changes,
 * insertions and removals all trigger it.
 */
package unnamed;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Refreshes the editor panel whenever the document changes.
 *
 */
class RefreshOnEditListener implements DocumentListener {
	final EditorPanel owner;

	RefreshOnEditListener(EditorPanel owner) {
		this.owner = owner;
	}

	@Override
	public void changedUpdate(DocumentEvent e) {
		owner.refresh();
	}


	@Override
	public void insertUpdate(DocumentEvent e) {
		owner.refresh();
	}


	@Override
	public void removeUpdate(DocumentEvent e) {
		owner.refresh();
	}
}
