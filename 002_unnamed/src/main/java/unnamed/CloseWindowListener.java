/*
 * Disposes the JFrame it was built with each time its action fires, closing that window and
 * releasing its native resources.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JFrame;

class CloseWindowListener implements ActionListener {
	private final JFrame frame;

	CloseWindowListener(final JFrame frame) {
		this.frame = frame;
	}

	public void actionPerformed(final ActionEvent e) {
		frame.dispose();
	}
}
