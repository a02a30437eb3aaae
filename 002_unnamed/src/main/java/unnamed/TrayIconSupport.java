package unnamed;

import java.awt.Image;
import java.awt.PopupMenu;
import java.awt.event.ActionListener;

/**
 * The system tray as the launcher uses it: an icon whose action restores the window.
 */
public interface TrayIconSupport {
    boolean isSupported();

    Object createIcon(Image image, String description, PopupMenu menu, ActionListener actions);

    void removeIcon(Object icon);
}
