/*
 * On a button click, clears the connector's busy state and then disposes its dialog; other event
 * types are ignored.
 */
package unnamed;

class CloseButtonListener2
    implements ActionListener2
{

    final ServerConnector owner;

    CloseButtonListener2(ServerConnector connector)
    {
        owner = connector;
    }

    public void onEvent(ActionEvent2 e)
    {
        if (e.getType() == ActionType.BUTTON_CLICKED)
        {
            owner.setBusy(false);
            owner.dialog.dispose();
        }
    }
}
