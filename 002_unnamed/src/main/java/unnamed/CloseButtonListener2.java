package unnamed;

class CloseButtonListener2
    implements ActionListener2
{

    final ServerConnector owner;

    CloseButtonListener2(ServerConnector serverconnector)
    {
        owner = serverconnector;
    }

    public void onEvent(ActionEvent2 actionevent2)
    {
        // Other action types are ignored; the busy flag is cleared before the dialog closes.
        if (actionevent2.getType() == ActionType.BUTTON_CLICKED)
        {
            owner.setBusy(false);
            owner.dialog.dispose();
        }
    }
}
