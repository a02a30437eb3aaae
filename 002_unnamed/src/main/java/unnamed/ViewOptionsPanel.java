package unnamed;

import javax.swing.JCheckBox;
import javax.swing.JPanel;

/**
 * The map editor's view options: turret ranges, filled shapes, outlines.
 */
public class ViewOptionsPanel extends JPanel {
    public final JCheckBox rangeBox = new JCheckBox("Show ranges");
    public final JCheckBox fillBox = new JCheckBox("Fill shapes", true);
    public final JCheckBox outlineBox = new JCheckBox("Outlines", true);

    public ViewOptionsPanel() {
        add(rangeBox);
        add(fillBox);
        add(outlineBox);
    }
}
