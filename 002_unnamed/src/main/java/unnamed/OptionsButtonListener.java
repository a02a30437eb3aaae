/*
 * Shows the options screen on a button click, using the controller taken from a login panel or a
 * main menu screen at construction.
 */
package unnamed;

class OptionsButtonListener
    implements ActionListener2
{

    final ConnectionController game;

    OptionsButtonListener(LoginPanel panel)
    {
        game = panel.game;
    }

    OptionsButtonListener(MainMenuScreen screen)
    {
        game = screen.screenManager;
    }

    public void onEvent(ActionEvent2 event)
    {
        if (event.getType() == ActionType.BUTTON_CLICKED)
        {
            game.getOptionsScreen().show();
        }
    }
}
