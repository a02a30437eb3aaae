package unnamed;

class ToggleOffListener implements ActionListener2 {
    final ErrorDialog owner;

    ToggleOffListener(ErrorDialog errordialog) {
        owner = errordialog;
    }

    public void onEvent(ActionEvent2 actionevent2) {
        if (actionevent2.getType() == ActionType.BUTTON_CLICKED) {
            // Clears the open flag before hiding the frame, and only on button clicks.
            owner.open = false;
            owner.setShown(false);
        }
    }
}
