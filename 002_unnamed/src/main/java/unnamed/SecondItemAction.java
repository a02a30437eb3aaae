/*
 * A Swing popup action named "Select" that passes the list panel's selected value to the select
 * method of that panel's owner.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Popup menu item of a ListPanel: Select.
 */
class SecondItemAction extends AbstractAction {
    final ListPanel owner;

    SecondItemAction(ListPanel owner) {
        super("Select");
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e) {
        owner.owner.select(owner.getSelectedValue());
    }
}
