/*
 * On key-typed events only, copies the owner's input text into its filter, then applies that
 * filter to the owner's target.
 */
package unnamed;

class KeyTypedSaveListener implements ActionListener2 {
    final FilterButtonHandler owner;

    KeyTypedSaveListener(FilterButtonHandler handler) {
        owner = handler;
    }

    public void onEvent(ActionEvent2 e) {
        if (e.getType() == ActionType.KEY_TYPED) {
            owner.filter.setText(owner.input.getText());
            owner.target.apply(owner.filter);
        }
    }
}
