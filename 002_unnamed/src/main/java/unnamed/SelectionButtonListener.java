/*
 * List-selection listener that keeps a button enabled only while the dialog's list has a selected
 * value. Each selection change re-checks it.
 */
package unnamed;

import javax.swing.JButton;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class SelectionButtonListener implements ListSelectionListener {
	final SelectionDialog owner;
	private final JButton button;

	SelectionButtonListener(final SelectionDialog selectionDialog, final JButton button) {
		owner = selectionDialog;
		this.button = button;
	}

	@Override
	public void valueChanged(final ListSelectionEvent event) {
		button.setEnabled(owner.list.getSelectedValue() != null);
	}
}
