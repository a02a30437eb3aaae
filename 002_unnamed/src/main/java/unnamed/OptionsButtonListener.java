package unnamed;

class OptionsButtonListener
    implements ActionListener2
{

    final ConnectionController game;

    OptionsButtonListener(LoginPanel loginpanel)
    {
        game = loginpanel.game;
    }

    OptionsButtonListener(MainMenuScreen mainmenuscreen)
    {
        game = mainmenuscreen.game;
    }

    public void onEvent(ActionEvent2 actionevent2)
    {
        // Only clicks open the options screen; other action types are ignored.
        if (actionevent2.getType() == ActionType.BUTTON_CLICKED)
        {
            game.getOptionsScreen().show();
        }
    }
}
