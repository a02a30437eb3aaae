package unnamed;

/**
 * Takes the team chosen in the team menu and opens the loadout overlay.
 */
public class StateChangeHandler {
    private final GameScreen screen;

    public StateChangeHandler(GameScreen screen) {
        this.screen = screen;
    }

    public void onTeamChosen(Team team) {
        screen.setDesiredTeam(team);
        screen.teamMenu.setVisible(false);
        screen.requestSpawn();
    }
}
