package unnamed;

import java.util.Iterator;

/**
 * Finds the modal window in front, if any.
 */
public class ModalDialog {

	/** The visible modal window with the highest z, or null. */
	public static Window getActive() {
		Window active = null;
		for (Iterator i = AppContext.getInstance().getWindows().iterator(); i.hasNext();) {
			Window w = (Window) i.next();
			if (w.isVisible() && w.isModal() && (active == null || w.getZ() > active.getZ()))
				active = w;
		}
		return active;
	}
}
