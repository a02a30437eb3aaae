/*
 * Popup menu action that deletes the currently selected row of its ListPanel's list.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Popup menu item of a ListPanel: Remove.
 */
class ThirdItemAction extends AbstractAction {
    final ListPanel owner;

    ThirdItemAction(ListPanel owner) {
        super("Remove");
        this.owner = owner;
    }

    /**
     * Removes by the selected index taken at click time, straight from the list's items.
     */
    public void actionPerformed(ActionEvent e) {
        owner.list.items.remove(owner.list.getSelectedIndex());
    }
}
