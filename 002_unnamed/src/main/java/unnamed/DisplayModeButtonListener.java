/*
 * On a button click, resizes the options window to the width and height of the display mode chosen
 * in the panel's list, then refreshes the panel.
 */
package unnamed;

import java.awt.Dimension;

import org.lwjgl.opengl.DisplayMode;

class DisplayModeButtonListener implements ActionListener2 {
    final OptionsPanel owner;

    DisplayModeButtonListener(OptionsPanel owner) {
        this.owner = owner;
    }

    @Override
    public void onEvent(ActionEvent2 e) {
        if (e.getType() == ActionType.BUTTON_CLICKED) {
            // The cast assumes the list holds DisplayMode entries.
            DisplayMode mode = (DisplayMode) owner.displayModes.getCurrent();
            Dimension size = new Dimension(mode.getWidth(), mode.getHeight());
            this.owner.window.setSize(size);

            this.owner.refresh();
        }
    }
}
