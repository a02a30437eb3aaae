package unnamed;

import java.util.Arrays;
import java.util.List;

import org.lwjgl.input.Keyboard;

/**
 * The team menu: the two teams side by side with their players. The arrow keys or the mouse
 * pick a side, Enter or a click joins it.
 */
public class TeamMenu extends Window {
    private final StateChangeHandler handler;
    private Team left;
    private Team right;
    private List players;
    private Player2 localPlayer;
    private Team team = Team.SPECTATOR;
    private boolean rightSelected;
    /** The bindings its MenuKeyHandler moves and confirms with. */
    final ControlConfig keys;

    public TeamMenu(Team left, Team right, List players, Player2 localPlayer,
            StateChangeHandler handler, GameInstance game) {
        super(null, "Choose Team");
        this.left = left;
        this.right = right;
        this.players = players;
        this.localPlayer = localPlayer;
        this.handler = handler;
        this.keys = game.getOptions().getControls().getBindings();
    }

    public void setTeams(Team left, Team right) {
        this.left = left;
        this.right = right;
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

    /** Selects the current team's side. */
    public void refresh() {
        rightSelected = team == right;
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

    public void handleInput(InputEvent e) {
        if (!visible || e.isConsumed()) {
            return;
        }
        if (e.isMouse()) {
            if (e.isPressed() && e.getButton() == 0 && contains(e.getX(), e.getY())) {
                rightSelected = e.getX() >= getLocation().x + width / 2;
                choose();
                e.consume();
            }
            return;
        }
        if (!e.isPressed()) {
            return;
        }
        int key = e.getKeyCode();
        if (key == Keyboard.KEY_LEFT || key == Keyboard.KEY_RIGHT) {
            rightSelected = key == Keyboard.KEY_RIGHT;
        } else if (key == Keyboard.KEY_RETURN) {
            choose();
        } else if (key == Keyboard.KEY_ESCAPE) {
            setVisible(false);
        }
        e.consume();
    }

    private void choose() {
        handler.onTeamChosen(rightSelected ? right : left);
    }

    protected void paint() {
        RenderState.setColor(0f, 0f, 0f, 0.7f);
        RenderState.fillRect(0, 0, width, height);
        paintTeam(left, 0, !rightSelected);
        paintTeam(right, width / 2, rightSelected);
    }

    private void paintTeam(Team t, int x, boolean selected) {
        Font2 f = getFont();
        int y = height - f.getLineHeight() - 4;
        RenderState.setColor(t.getColor());
        f.draw((selected ? "> " : "") + t.getName(), x + 10, y);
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
