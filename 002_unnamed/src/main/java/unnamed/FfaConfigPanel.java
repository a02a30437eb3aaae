/*
 * Settings panel for the FFA mode that adds a score-limit row to the inherited round settings and
 * copies values between its fields and a ConfigHolder's config.
 */
package unnamed;

import java.awt.GridBagConstraints;

import javax.swing.JLabel;

public class FfaConfigPanel extends RoundSettingsPanel {
    private IntegerField scoreField;

    public FfaConfigPanel() {
        super("FFA Game Mode Config");
    }

    @Override
    protected void layoutFields(GridBagConstraints cons) {
        // The label goes in column 1, anchored right, and the field goes in column 2 of the same
        // row, filling its cell and taking the spare space.
        GridBagConstraints labelCons = new GridBagConstraints();
        labelCons.gridx = 1;
        labelCons.gridy = cons.gridy;
        labelCons.anchor = GridBagConstraints.EAST;
        addRow(new JLabel("Score limit per round"), labelCons);
        labelCons.gridy = cons.gridy;
        labelCons.gridx++;
        labelCons.anchor = GridBagConstraints.WEST;
        labelCons.insets.set(0, 10, 2, 2);
        labelCons.fill = GridBagConstraints.BOTH;
        labelCons.weightx = 1;
        labelCons.weighty = 1;
        this.scoreField = (IntegerField)addRow(new IntegerField(0, Integer.MAX_VALUE), labelCons);
    }

    /**
     * Copies the config into the fields; applyConfig does the reverse.
     */
    public void showConfig(ConfigHolder holder) {
        super.loadFrom(holder.getConfig());
        this.scoreField.setText(String.valueOf(holder.getConfig().getScoreLimit()));
    }

    public void applyConfig(ConfigHolder holder) {
        super.saveTo(holder.getConfig());
        // Integer.parseInt throws NumberFormatException when the field text is not a plain
        // integer, and by then the inherited settings have already been saved.
        holder.getConfig().setScoreLimit(Integer.parseInt(this.scoreField.getText()));
    }
}
