package unnamed;

import javax.swing.JButton;
import javax.swing.JList;

/**
 * A list and a button that is on only while an item is selected.
 */
class SelectionDialog {
    final JList list;

    SelectionDialog(Object[] items, JButton button) {
        list = new JList(items);
        button.setEnabled(false);
        list.addListSelectionListener(new SelectionButtonListener(this, button));
    }
}
