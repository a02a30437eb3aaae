package unnamed;

class RefreshOnInputListener implements ActionListener2 {
    final AccountForm owner;

    RefreshOnInputListener(AccountForm form) {
        owner = form;
    }

    public void onEvent(ActionEvent2 statusevent) {
        // Revalidates the current password when the field gains focus or a key is typed.
        if (statusevent.getType() == ActionType.FOCUSED || statusevent.getType() == ActionType.KEY_TYPED) {
            owner.validateCurrentPassword();
        }
    }
}
