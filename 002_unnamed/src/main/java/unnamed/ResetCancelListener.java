/*
 * On cancel, stops the busy indicator and resets the status form. A pending password reset request
 * cannot be withdrawn, so the user gets an error dialog instead.
 */
package unnamed;

class ResetCancelListener implements DialogOwner {
    final ServerMenu owner;

    ResetCancelListener(ServerMenu menu) {
        this.owner = menu;
    }

    public void onCancel() {
        owner.busyIndicator.setActive(false);
        owner.statusPanel.resetForm();
        if (owner.currentRequest == owner.passwordResetRequest) {
            owner.dialogs.show(owner.frame,
                    "Once a password reset request has been sent it cannot be canceled. Please check your email for the new password.",
                    "Cannot cancel", MessageType.ERROR);
        }
    }
}
