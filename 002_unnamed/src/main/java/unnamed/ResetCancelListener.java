package unnamed;

class ResetCancelListener implements CancelListener {
    final ServerMenu owner;

    ResetCancelListener(ServerMenu menu) {
        this.owner = menu;
    }

    public void onCancel() {
        // The indicator and status are cleared on every cancel. The message appears only when the
        // cancelled request is the password reset.
        owner.busyIndicator.setActive(false);
        owner.statusPanel.reset();
        if (owner.currentRequest == owner.passwordResetRequest) {
            owner.dialogs.showMessage(owner.frame,
                    "Once a password reset request has been sent it cannot be canceled. Please check your email for the new password.",
                    "Cannot cancel", MessageType.ERROR);
        }
    }
}
