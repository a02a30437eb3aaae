package unnamed;

import java.awt.Dimension;

/**
 * A dialog that is opened and closed as a whole and placed on the screen.
 */
public interface Openable {

	Dimension getSize();

	boolean requestFocus();

	void setLocation(int x, int y);

	void setOpen(boolean open);
}
