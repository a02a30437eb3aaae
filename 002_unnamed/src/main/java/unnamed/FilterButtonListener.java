/*
 * On each click, puts the filter handler into the browser's bottom panel or takes it out. Then it
 * sets the browser to the window's current size again.
 */
package unnamed;

/**
 * Filter shows or hides the filter controls above the browser's buttons.
 */
class FilterButtonListener implements ActionListener2 {
    final ServerBrowser owner;

    FilterButtonListener(ServerBrowser owner) {
        this.owner = owner;
    }

    public void onEvent(ActionEvent2 e) {
        if (e.getType() == ActionType.BUTTON_CLICKED) {
            if (owner.bottomPanel.getChildren().contains(owner.filterHandler)) {
                owner.bottomPanel.remove(owner.filterHandler);
            } else {
                owner.bottomPanel.add(owner.filterHandler);
                // Places the filter controls at the footer panel's y plus its height, just below
                // the footer. It focuses the text so typing goes to the filter.
                owner.filterHandler.setLocation(0, owner.footerPanel.getLocation().y + owner.footerPanel.getHeight());
                owner.filterHandler.input.requestFocus();
            }
            owner.setSize(owner.window.getWidth(), owner.window.getHeight());
        }
    }
}
