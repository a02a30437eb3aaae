/*
 * Tray support backed by the AWT system tray: create() picks it only when the desktop has a tray,
 * and each icon it adds is handed back as an opaque Object that removeIcon takes.
 */
package unnamed;

import java.awt.AWTException;
import java.awt.Image;
import java.awt.PopupMenu;
import java.awt.SystemTray;
import java.awt.TrayIcon;
import java.awt.event.ActionListener;

import org.apache.log4j.Logger;

/**
 * The system tray of this desktop, or a NullTrayHandler where there is none. A failed add is
 * logged and gives a null icon.
 */
public class TrayFactory implements TrayIconSupport {
    private static final Logger LOG = Logger.getLogger(TrayFactory.class);

    public static TrayIconSupport create() {
        return SystemTray.isSupported() ? new TrayFactory() : new NullTrayHandler();
    }

    /**
     * Always true, since create() returns this class only when SystemTray.isSupported() holds.
     */
    public boolean isSupported() {
        return true;
    }

    public Object createIcon(Image image, String description, PopupMenu menu, ActionListener actions) {
        TrayIcon icon = new TrayIcon(image, description, menu);
        // Scales the image to the tray's icon size.
        icon.setImageAutoSize(true);
        icon.addActionListener(actions);
        try {
            SystemTray.getSystemTray().add(icon);
        } catch (AWTException e) {
            LOG.error(e, e);
            // Null tells the caller that no icon was shown; removeIcon ignores a null icon.
            return null;
        }
        return icon;
    }

    public void removeIcon(Object icon) {
        if (icon != null) {
            SystemTray.getSystemTray().remove((TrayIcon) icon);
        }
    }
}
