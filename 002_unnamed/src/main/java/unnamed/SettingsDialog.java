package unnamed;

import java.awt.Graphics;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JComponent;
import javax.swing.JDialog;

/**
 * A Swing dialog placing a preview by its offset, moved by two KeyedSliders; Escape closes it.
 * No first-commit code opens one.
 */
class SettingsDialog extends JDialog {
    final Preview preview = new Preview();
    final KeyListener keyListener = new KeyAdapter() {
        public void keyPressed(KeyEvent e) {
            if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
                dispose();
            }
        }
    };

    static void refreshPreview(SettingsDialog dialog) {
        dialog.preview.repaint();
    }

    /** A box drawn at the offset, in pixels. */
    static class Preview extends JComponent {
        final Vec2 offset = new Vec2();

        protected void paintComponent(Graphics g) {
            g.drawRect((int) offset.x, (int) offset.y, 32, 32);
        }
    }
}
