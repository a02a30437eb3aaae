/*
 * When Enter is pressed, passes the list panel's selected value to its owner's select method;
 * other keys are ignored.
 */
package unnamed;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class ListEnterKeyListener extends KeyAdapter {
	final ListPanel owner;

	ListEnterKeyListener(ListPanel owner) {
		this.owner = owner;
	}

	@Override
	public void keyPressed(KeyEvent e) {
		if (e.getKeyCode() == KeyEvent.VK_ENTER) {
			this.owner.owner.select(this.owner.getSelectedValue());
		}
	}
}
