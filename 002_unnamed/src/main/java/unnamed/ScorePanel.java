/*
 * Draws a score board window from state given through its setters. paint goes team by team,
 * drawing a header with the team's score (left out in free-for-all) and then each player whose
 * team is that team. The scroll value shifts every row by whole line heights, and onKey changes
 * it.
 */
package unnamed;

import java.awt.Dimension;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.lwjgl.input.Keyboard;

/**
 * The score board: the players of each team with their eliminations, damage and ping, and the
 * team scores. Page Up and Page Down scroll it.
 */
public class ScorePanel extends Window {
    private List players;
    private Player2 localPlayer;
    /**
     * Empty until setTeams, so paint draws no teams before then.
     */
    private Team[] teams = new Team[0];
    /** Team to Integer score. */
    private final Map scores = new HashMap();
    private boolean freeForAll;
    private boolean compact;
    /**
     * Counted in lines; Page Up stops it at 0, and Page Down keeps raising it.
     */
    private int scroll;

    public ScorePanel(ResourceContext theme) {
        super(null, "Scores");
        setSize(600, 500);
    }

    protected Dimension computePreferredSize() {
        return new Dimension(600, 500);
    }

    /** @return true when the window is this panel */
    public boolean handle(Window w) {
        return w == this;
    }

    public void onKey(KeyEvent event) {
        InputEvent e = (InputEvent) event;
        // In LWJGL KEY_PRIOR is Page Up and KEY_NEXT is Page Down.
        if (e.isKey(Keyboard.KEY_PRIOR)) {
            scroll = Math.max(0, scroll - 1);
        } else if (e.isKey(Keyboard.KEY_NEXT)) {
            scroll++;
        }
        // Every key is consumed, including keys that are neither.
        e.consume();
    }

    public void setPlayers(List players) {
        this.players = players;
    }

    public void setLocalPlayer(Player2 p) {
        localPlayer = p;
    }

    public void setTeams(Team[] teams) {
        this.teams = teams;
    }

    public void setScore(Team team, int score) {
        // A second score for the same team replaces the first.
        scores.put(team, Integer.valueOf(score));
    }

    public void setFreeForAll(boolean freeForAll) {
        this.freeForAll = freeForAll;
    }

    /** Compact rows leave out the damage. */
    public void setCompact(boolean compact) {
        this.compact = compact;
    }

    public void setServer(GameServer server) {
        setTitle(server.getName());
    }

    protected void paint() {
        super.paint();
        // Before setPlayers only the window frame is drawn.
        if (players == null) {
            return;
        }
        Font2 f = getFont();
        int lh = f.getLineHeight();
        // y falls with each row, so rows go downward; raising scroll by 1 moves every row up one
        // line, e.g. 16 pixels for a 16-pixel font.
        int y = height - TITLE_HEIGHT - 2 * lh + scroll * lh;
        for (int t = 0; t < teams.length; t++) {
            // Null when setScore was never called for that team; the header then shows the name
            // alone.
            Integer score = (Integer) scores.get(teams[t]);
            RenderState.setColor(teams[t].getColor());
            if (!freeForAll) {
                f.draw(teams[t].getName() + (score == null ? "" : "  " + score), 10, y);
                y -= lh;
            }
            for (int i = 0; i < players.size(); i++) {
                Player2 p = (Player2) players.get(i);
                // Teams are compared by identity; a player whose team is not in teams is never
                // shown.
                if (p.getState().getTeam() != teams[t]) {
                    continue;
                }
                ScoreFactors s = p.getScore();
                RenderState.setColor(p == localPlayer ? Color2.HIGHLIGHT : teams[t].getColor());
                f.draw(p.getName(), 20, y);
                // Fixed columns: eliminations at x 300, damage at 400, ping at 500.
                f.draw(String.valueOf(s.eliminations.get()), 300, y);
                if (!compact) {
                    f.draw(String.valueOf(s.damage.get()), 400, y);
                }
                f.draw(String.valueOf(p.getPing()), 500, y);
                y -= lh;
            }
        }
    }
}
