/*
 * Holds two labels, the killer's name in the notice font and the weapon in the UI font; setKill
 * fills, sizes and stacks them, and the panel's preferred size is their combined box.
 */
package unnamed;

import java.awt.Dimension;

/**
 * The death message inside DeathMessagePanel's frame: who shot the player down, and with what.
 */
public class ActionPanel extends Panel {
	private final Label killerLabel;
	private final Label weaponLabel;

	public ActionPanel(GameInstance game) {
		Font2 font = game.getGameContext().getFont(FontIds.NOTICE);
		killerLabel = addStyledLabel("", font, Color2.HIGHLIGHT, 0, 0);
		weaponLabel = addStyledLabel("", UiStyle.font(), Color2.TEXT, 0, 0);
	}

	public void setKill(String killer, String weapon) {
		killerLabel.setText("Shot down by " + killer);
		weaponLabel.setText("with " + weapon);
		// Sizes come first because the killer label's y below is the weapon label's height; e.g.
		// heights 20 and 30 put the weapon at 0 and the killer at 20, 50 in all.
		killerLabel.setSize(killerLabel.getPreferredSize());
		weaponLabel.setSize(weaponLabel.getPreferredSize());
		weaponLabel.setLocation(0, 0);
		killerLabel.setLocation(0, weaponLabel.getHeight());
	}

	public String getText() {
		return killerLabel.getText() + " " + weaponLabel.getText();
	}

	/**
	 * Taken from the labels' current sizes, so it matches the text only after setKill has sized
	 * them.
	 */
	protected Dimension computePreferredSize() {
		return new Dimension(Math.max(killerLabel.getWidth(), weaponLabel.getWidth()),
				killerLabel.getHeight() + weaponLabel.getHeight());
	}
}
