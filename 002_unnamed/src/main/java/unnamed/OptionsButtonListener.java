package unnamed;

class OptionsButtonListener
    implements ActionListener2
{

    final MainMenuScreen owner;

    OptionsButtonListener(MainMenuScreen mainmenuscreen)
    {
        owner = mainmenuscreen;
    }

    public void actionPerformed(ActionEvent2 actionevent2)
    {
        // Only clicks open the options screen; other action types are ignored.
        if (actionevent2.getType() == ActionType.BUTTON_CLICKED)
        {
            owner.game.getOptionsScreen().show();
        }
    }
}
