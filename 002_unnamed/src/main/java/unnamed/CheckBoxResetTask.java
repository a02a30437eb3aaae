package unnamed;

import java.util.Iterator;

import javax.swing.JCheckBox;

class CheckBoxResetTask
        implements Runnable
{

    @Override
	public void run()
    {
        // Enabled boxes in the general list are unticked. Disabled ones keep their state.
        for(Iterator iterator = owner.checkBoxes.iterator(); iterator.hasNext();)
        {
            JCheckBox cb = (JCheckBox)iterator.next();
            if(cb.isEnabled())
                cb.setSelected(false);
        }

        // Every keyed box is both disabled and unticked.
        for(Iterator iterator1 = owner.checkBoxesByKey.values().iterator(); iterator1.hasNext();)
        {
            JCheckBox cb1 = (JCheckBox)iterator1.next();
            cb1.setEnabled(false);
            cb1.setSelected(false);
        }

        // Marks the shared state changed after the boxes are reset.
        owner.state.changed = true;
    }

    final CheckboxPanel owner;

    CheckBoxResetTask(CheckboxPanel checkboxpanel)
    {
        owner = checkboxpanel;
    }
}
