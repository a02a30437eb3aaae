package unnamed;

class ResetButtonListener
    implements ActionListener2
{

    final FilterButtonHandler owner;

    ResetButtonListener(FilterButtonHandler serverlistpanel)
    {
        owner = serverlistpanel;
    }

    public void onEvent(ActionEvent2 actionevent2)
    {
        if (actionevent2.getType() == ActionType.BUTTON_CLICKED)
        {
            owner.browser.getFilter().setFilter((String)null);
        }
    }
}
