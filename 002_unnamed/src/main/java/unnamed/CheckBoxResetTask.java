/*
 * Resets the owner's check boxes: enabled listed boxes are cleared, every keyed box is disabled
 * and cleared, and the owner's state is then flagged as changed.
 */
package unnamed;

import java.util.Iterator;

import javax.swing.JCheckBox;

class CheckBoxResetTask
        implements Runnable
{

    @Override
	public void run()
    {
        for(Iterator iterator = owner.checkBoxes.iterator(); iterator.hasNext();)
        {
            JCheckBox box = (JCheckBox)iterator.next();
            // Disabled boxes in the first list keep their selection.
            if(box.isEnabled())
                box.setSelected(false);
        }

        for(Iterator iterator = owner.checkBoxesByKey.values().iterator(); iterator.hasNext();)
        {
            JCheckBox box = (JCheckBox)iterator.next();
            box.setEnabled(false);
            box.setSelected(false);
        }

        // Set after both loops, so the change flag is raised even when both collections are empty.
        owner.state.changed = true;
    }

    final CheckboxPanel owner;

    CheckBoxResetTask(CheckboxPanel panel)
    {
        owner = panel;
    }
}
