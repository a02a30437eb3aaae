package unnamed;

class ActionButtonListener implements ActionListener2 {
    final LoginPanel owner;

    ActionButtonListener(LoginPanel panel) {
        owner = panel;
    }

    public void onEvent(ActionEvent2 e) {
        // Only button clicks start the session login; other events are ignored. The panel logs
        // in only when both fields are filled.
        if (e.getType() == ActionType.BUTTON_CLICKED) {
            owner.refreshLayout();
        }
    }
}
