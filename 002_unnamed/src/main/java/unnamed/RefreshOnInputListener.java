/*
 * Revalidates the account form's current password whenever the field gains focus or a key is
 * typed.
 */
package unnamed;

class RefreshOnInputListener implements ActionListener2 {
    final AccountForm owner;

    RefreshOnInputListener(AccountForm form) {
        owner = form;
    }

    public void onEvent(ActionEvent2 event) {
        if (event.getType() == ActionType.FOCUSED || event.getType() == ActionType.KEY_TYPED) {
            owner.validateCurrentPassword();
        }
    }
}
