package unnamed;

import java.util.Iterator;

import javax.swing.JCheckBox;

class SelectAllTask
    implements Runnable
{

    final FilterDialog owner;

    SelectAllTask(FilterDialog filterdialog)
    {
        owner = filterdialog;
    }

    public void run()
    {
        for (Iterator iterator = owner.checkBoxes.iterator(); iterator.hasNext();)
        {
            JCheckBox jcheckbox = (JCheckBox)iterator.next();
            // Disabled main boxes are left as they are.
            if (jcheckbox.isEnabled())
            {
                jcheckbox.setSelected(true);
            }
        }

        for (Iterator iterator1 = owner.extraBoxes.values().iterator(); iterator1.hasNext();)
        {
            JCheckBox jcheckbox1 = (JCheckBox)iterator1.next();
            // Extra boxes are enabled before being selected, unlike the main boxes.
            jcheckbox1.setEnabled(true);
            jcheckbox1.setSelected(true);
        }

        // The model is marked all-selected even when some disabled boxes stay unticked.
        owner.model.allSelected = true;
    }
}
