/*
 * Tray support that reports itself unavailable: it creates no icon, returning null, and removeIcon
 * ignores its argument.
 */
package unnamed;

import java.awt.Image;
import java.awt.PopupMenu;
import java.awt.event.ActionListener;

public class NullTrayHandler
        implements TrayIconSupport
{

    @Override
	public boolean isSupported()
    {
        return false;
    }

    @Override
	public Object createIcon(Image image, String description, PopupMenu menu, ActionListener actions)
    {
        return null;
    }

    @Override
	public void removeIcon(Object icon)
    {
    }
}
