package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * "Minimize to tray" hides the window behind a tray icon; the icon's action shows it again and
 * removes the icon.
 */
class MinimizeToTrayListener implements ActionListener {
    final ServerLauncherFrame frame;
    final TrayIconSupport tray;
    private Object icon;

    MinimizeToTrayListener(ServerLauncherFrame frame, TrayIconSupport tray) {
        this.frame = frame;
        this.tray = tray;
    }

    public void actionPerformed(ActionEvent e) {
        if (icon == null) {
            icon = tray.createIcon(frame.frame.getIconImage(), frame.frame.getTitle(), null, this);
            // Without an icon the window would be lost, so it stays shown.
            if (icon != null) {
                frame.frame.setVisible(false);
            }
        } else {
            tray.removeIcon(icon);
            icon = null;
            frame.frame.setVisible(true);
            frame.frame.toFront();
        }
    }
}
