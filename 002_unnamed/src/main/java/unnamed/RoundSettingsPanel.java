/*
 * Abstract Swing panel in a titled border, holding two labelled integer fields for the number of
 * rounds and the round time in seconds. Subclasses add further rows through layoutFields and
 * addRow. loadFrom and saveTo copy values between the fields and a RoundSettings.
 */
package unnamed;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

public abstract class RoundSettingsPanel implements ComponentSlot {
	private JPanel panel;
	private IntegerField roundsField;
	private IntegerField timeField;

	public RoundSettingsPanel(String title) {
		buildPanel(title);
	}

	private void buildPanel(String title) {
		panel = new JPanel(new GridBagLayout());
		panel.setBorder(new TitledBorder(title));
		GridBagConstraints constraints = new GridBagConstraints();
		constraints.gridx = 1;
		constraints.gridy = 1;
		// Labels hug the field column.
		constraints.anchor = GridBagConstraints.EAST;
		addRow(new JLabel("Number of rounds"), constraints);
		addRow(new JLabel("Round time (seconds)"), constraints);
		// Returns to row 1 in the next column, so each field lines up with the label added for it
		// above.
		constraints.gridy = 1;
		constraints.gridx++;
		// Fields stretch to fill the rest of the row.
		constraints.anchor = GridBagConstraints.WEST;
		// Insets of 10 on the left and 2 at the bottom and right separate the fields from the
		// labels and from each other.
		constraints.insets.set(0, 10, 2, 2);
		constraints.fill = GridBagConstraints.BOTH;
		constraints.weightx = 1.0D;
		constraints.weighty = 1.0D;
		roundsField = (IntegerField) addRow(new IntegerField(1,
				Integer.MAX_VALUE), constraints);
		timeField = (IntegerField) addRow(new IntegerField(0, Integer.MAX_VALUE),
				constraints);
		// At this point the constraints point at row 3 of the field column, so rows a subclass
		// adds land below the two fixed ones.
		layoutFields(constraints);
	}

	protected abstract void layoutFields(GridBagConstraints constraints);

	/**
	 * GridBagLayout copies the constraints when the component is added, so moving gridy afterwards
	 * does not affect that component and makes successive calls stack.
	 */
	protected Component addRow(Component component,
			GridBagConstraints constraints) {
		panel.add(component, constraints);
		constraints.gridy++;
		return component;
	}

	public Component getComponent() {
		return panel;
	}

	protected void loadFrom(RoundSettings settings) {
		roundsField.setText(String.valueOf(settings.getRounds()));
		timeField.setText(String.valueOf(settings.getRoundTime()));
	}

	protected void saveTo(RoundSettings settings) {
		// Integer.parseInt throws NumberFormatException for empty or non-numeric text; if the time
		// field fails, rounds has already been set.
		settings.setRounds(Integer.parseInt(roundsField.getText()));
		settings.setRoundTime(Integer.parseInt(timeField.getText()));
	}
}
