/*
 * Selects every enabled check box in the owner's list and leaves disabled ones as they are. It
 * then enables and selects every extra box and marks the model as all selected.
 */
package unnamed;

import java.util.Iterator;

import javax.swing.JCheckBox;

class SelectAllTask
    implements Runnable
{

    final FilterDialog owner;

    SelectAllTask(FilterDialog dialog)
    {
        owner = dialog;
    }

    public void run()
    {
        for (Iterator iterator = owner.checkBoxes.iterator(); iterator.hasNext();)
        {
            JCheckBox box = (JCheckBox)iterator.next();
            if (box.isEnabled())
            {
                box.setSelected(true);
            }
        }

        for (Iterator iterator = owner.extraBoxes.values().iterator(); iterator.hasNext();)
        {
            JCheckBox box = (JCheckBox)iterator.next();
            box.setEnabled(true);
            box.setSelected(true);
        }

        owner.model.allSelected = true;
    }
}
