package unnamed;

import javax.swing.DefaultListModel;
import javax.swing.JList;

/**
 * A list of named items with a popup menu (PopupMenuHandler); Enter, or the menu's select
 * item, hands the selected item to the owner.
 */
class ListPanel {
    final ItemList list = new ItemList();
    final Owner owner;

    ListPanel(Owner owner) {
        this.owner = owner;
        list.addMouseListener(new PopupMenuHandler(this));
        list.addKeyListener(new ListEnterKeyListener(this));
    }

    Object getSelectedValue() {
        return list.getSelectedValue();
    }

    interface Owner {
        void select(Object item);
    }

    static class ItemList extends JList {
        final DefaultListModel items = new DefaultListModel();

        ItemList() {
            setModel(items);
        }

        String getItemName(int index) {
            return index < 0 ? "" : String.valueOf(items.get(index));
        }
    }
}
