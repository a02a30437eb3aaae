package unnamed;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.swing.ImageIcon;
import javax.swing.UIManager;

import org.apache.log4j.Logger;

/**
 * Look and feel and icons of the Swing tools. Icons come from GameInstance.iconsDir; a missing
 * one is a blank 32x32 placeholder.
 */
public class UiResources {
    private static final Logger LOG = Logger.getLogger(UiResources.class);

    public static void init() {
        try {
            UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
        } catch (Exception e) {
            LOG.warn(e, e);
        }
    }

    public static ImageIcon loadIcon(String name) {
        File file = new File(GameInstance.iconsDir, name);
        if (!file.exists()) {
            return new ImageIcon(new BufferedImage(32, 32, BufferedImage.TYPE_INT_ARGB));
        }
        return new ImageIcon(file.getPath());
    }
}
