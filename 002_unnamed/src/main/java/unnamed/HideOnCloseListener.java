/*
 * Hides the dialog when its window is closed, but only if the dialog is set to hide on close;
 * otherwise this listener does nothing.
 */
package unnamed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class HideOnCloseListener extends WindowAdapter
{

    @Override
	public void windowClosing(WindowEvent we)
    {
        if(window.isHideOnClose())
            window.setVisible(false);
    }

    final ClosableDialog window;

    HideOnCloseListener(ClosableDialog dialog)
    {
        window = dialog;
    }
}
