package unnamed;

/**
 * A screen whose button hands the current selection to its view (see ButtonListener).
 */
class ButtonOwner {
    StringValue selection;
    View view;
}
