package unnamed;

class OptionsButtonListener
    implements ActionListener2
{

    final LoginPanel owner;

    OptionsButtonListener(LoginPanel loginpanel)
    {
        owner = loginpanel;
    }

    public void onEvent(ActionEvent2 actionevent2)
    {
        // Only clicks count; other action types are ignored. There is no options screen in this
        // client yet, so the click says so.
        if (actionevent2.getType() == ActionType.BUTTON_CLICKED)
        {
            new ErrorDialog(owner.window, "The options screen is not available in this client yet.", "Options", MessageType.INFORMATION);
        }
    }
}
