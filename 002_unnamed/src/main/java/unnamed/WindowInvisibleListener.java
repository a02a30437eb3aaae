package unnamed;

/*
 * Resets the login panel when its window goes invisible.
 */
class WindowInvisibleListener implements ActionListener2 {
    final LoginPanel panel;
    WindowInvisibleListener(LoginPanel panel) {
        this.panel = panel;
    }
    @Override
    public void onEvent(ActionEvent2 e) {
        // Other event types are ignored; the form is cleared every time the window hides.
        if(e.getType() == ActionType.WINDOW_INVISIBLE) {
            panel.resetForm();
        }
    }
}
