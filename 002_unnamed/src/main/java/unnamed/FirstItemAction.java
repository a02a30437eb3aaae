package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Popup menu item of a ListPanel: Select none.
 */
class FirstItemAction extends AbstractAction {
    final ListPanel owner;

    FirstItemAction(ListPanel owner) {
        super("Select none");
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e) {
        owner.list.clearSelection();
    }
}
