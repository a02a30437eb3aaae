package unnamed;

class ActionButtonListener implements ActionListener2 {
    final LoginPanel owner;

    ActionButtonListener(LoginPanel loginpanel) {
        owner = loginpanel;
    }

    public void onEvent(ActionEvent2 actionevent2) {
        // Only button clicks start the session login; other events are ignored. The panel logs
        // in only when both fields are filled.
        if (actionevent2.getType() == ActionType.BUTTON_CLICKED) {
            owner.refreshLayout();
        }
    }
}
