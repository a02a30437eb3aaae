/*
 * Runnable that makes a given frame visible when it runs.
 */
package unnamed;

import java.awt.Frame;

class ShowWindowTask implements Runnable {

    final Frame window;

    ShowWindowTask(Frame window) {
        this.window = window;
    }

    public void run() {
        window.setVisible(true);
    }
}
