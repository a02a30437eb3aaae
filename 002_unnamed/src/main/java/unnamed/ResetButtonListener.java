/*
 * On a button click, clears the owner's browser filter by setting it to null; other event types
 * are ignored.
 */
package unnamed;

class ResetButtonListener
    implements ActionListener2
{

    final FilterButtonHandler owner;

    ResetButtonListener(FilterButtonHandler handler)
    {
        owner = handler;
    }

    public void onEvent(ActionEvent2 event)
    {
        if (event.getType() == ActionType.BUTTON_CLICKED)
        {
            owner.browser.getFilter().setFilter((String)null);
        }
    }
}
