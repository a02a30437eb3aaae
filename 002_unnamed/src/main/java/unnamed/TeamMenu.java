package unnamed;

import java.util.Arrays;
import java.util.List;

/**
 * The team menu: the two teams side by side with their players, a button for each team. Its
 * window (MenuKeyHandler) moves the focus between the buttons by the bindings and clicks the
 * focused one by a confirm key; a click joins the button's team, Escape closes.
 */
public class TeamMenu extends Panel {
    private final StateChangeHandler handler;
    private Team left;
    private Team right;
    private List players;
    private Player2 localPlayer;
    private Team team = Team.SPECTATOR;
    /** The bindings its MenuKeyHandler moves and confirms with. */
    final ControlConfig keys;
    private final MenuKeyHandler window;
    private final Button leftButton;
    private final Button rightButton;

    public TeamMenu(Team left, Team right, List players, Player2 localPlayer,
            StateChangeHandler handler, GameInstance game) {
        this.players = players;
        this.localPlayer = localPlayer;
        this.handler = handler;
        this.keys = game.getOptions().getControls().getBindings();
        leftButton = addButton("", 0, 0);
        rightButton = addButton("", 0, 0);
        ActionListener2 choose = new ActionListener2() {
            public void onEvent(ActionEvent2 e) {
                if (e.getType() == ActionType.BUTTON_CLICKED)
                    TeamMenu.this.handler.onTeamChosen(e.getSource() == rightButton ? TeamMenu.this.right : TeamMenu.this.left);
            }
        };
        leftButton.addListener(choose);
        rightButton.addListener(choose);
        setTeams(left, right);
        window = new MenuKeyHandler(this, null);
        window.setCloseable(true);
        window.add(this);
    }

    public void setTeams(Team left, Team right) {
        this.left = left;
        this.right = right;
        leftButton.setText(left.getName());
        rightButton.setText(right.getName());
    }

    public void setPlayers(List players) {
        this.players = players;
    }

    public void setLocalPlayer(Player2 p) {
        localPlayer = p;
    }

    /** The local player's current team. */
    public void setTeam(Team team) {
        this.team = team;
    }

    /** Focuses the current team's button. */
    public void refresh() {
        super.refresh();
        (team == right ? rightButton : leftButton).requestFocus();
    }

    public void setVisible(boolean visible) {
        window.setVisible(visible);
    }

    public boolean isVisible() {
        return window.isVisible();
    }

    /** Puts its window on top. */
    public boolean requestFocus() {
        return window.requestFocus();
    }

    /** The buttons stand at the top of each half. */
    public void setSize(int width, int height) {
        super.setSize(width, height);
        int h = leftButton.getPreferredSize().height;
        leftButton.setSize(width / 2 - 20, h);
        leftButton.setLocation(10, height - h - 6);
        rightButton.setSize(width / 2 - 20, h);
        rightButton.setLocation(width / 2 + 10, height - h - 6);
    }

    /**
     * The side with fewer players (the left one on a tie); the first team when the round has no
     * two teams.
     */
    public Team getSuggestedTeam() {
        if (left == Team.SPECTATOR) {
            return Team.byIndex(0);
        }
        return Team.pickFor(Arrays.asList(new Team[] {left, right}), players);
    }

    protected void paint() {
        RenderState.setColor(0f, 0f, 0f, 0.7f);
        RenderState.fillRect(0, 0, width, height);
        paintTeam(left, 0);
        paintTeam(right, width / 2);
        super.paint();
    }

    private void paintTeam(Team t, int x) {
        Font2 f = getFont();
        int y = leftButton.y - 4;
        RenderState.setColor(t.getColor());
        RenderState.fillRect(x + 10, y, width / 2 - 20, 2);
        for (int i = 0; i < players.size(); i++) {
            Player2 p = (Player2) players.get(i);
            if (p.getState().getTeam() == t) {
                y -= f.getLineHeight();
                RenderState.setColor(p == localPlayer ? Color2.HIGHLIGHT : Color2.TEXT);
                f.draw(p.getName(), x + 20, y);
            }
        }
    }
}
