package unnamed;

/**
 * Forwards button clicks to the screen's view with the current selection value; other event types
 * are ignored.
 */
class ButtonListener implements ActionListener2 {
  final ButtonOwner screen;

  ButtonListener(final ButtonOwner screen) {
    this.screen = screen;
  }

  public void onEvent(final ActionEvent2 event) {
    if (event.getType() == ActionType.BUTTON_CLICKED) {
      // pass the current selection on to the view.
      screen.view.handleAction(screen.selection.getValue());
    }
  }
}
