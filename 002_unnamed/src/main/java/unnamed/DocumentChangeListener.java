/*
 * Reports every edit to a Swing document, whether an attribute change, an insertion or a removal,
 * to the form as fieldChanged with the index fixed at construction.
 */
package unnamed;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

class DocumentChangeListener implements DocumentListener {
    final EditForm form;
    /**
     * Identifies which of the form's fields this listener's document belongs to.
     */
    private final int index;
    DocumentChangeListener(EditForm form, int index) {
        this.form = form;
        this.index = index;
    }
    @Override
    public void changedUpdate(DocumentEvent e) {
        form.fieldChanged(index);
    }

    @Override
    public void insertUpdate(DocumentEvent e) {
        form.fieldChanged(index);
    }

    @Override
    public void removeUpdate(DocumentEvent e) {
        form.fieldChanged(index);
    }
}
