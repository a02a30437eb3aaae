/*
 * Closes the panel's dialog on a BUTTON_CLICKED event and ignores every other event type.
 */
package unnamed;

class ButtonClickListener implements ActionListener2 {
    final ConfirmPanel panel;

    ButtonClickListener(ConfirmPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onEvent(ActionEvent2 e) {
        if(e.getType() == ActionType.BUTTON_CLICKED)
            panel.dialog.dispose();
    }
}
