/*
 * Draws a "Round Over" heading, one header per score column and one row per player with that
 * column's formatted score, with the local player highlighted. update must run each tick to
 * advance the timer, and render draws nothing once it has expired.
 */
package unnamed;

import java.util.List;

/**
 * The score table shown at the end of a round, for a set time.
 */
public class RoundBonus {
    private final Contestant[] columns;
    private final List players;
    private final Player2 local;
    private final Timer timer;

    public RoundBonus(GameInstance game, Contestant[] columns, List players, Player2 local,
            Duration time) {
        this.columns = columns;
        this.players = players;
        this.local = local;
        this.timer = new Timer(time);
    }

    public void update() {
        timer.tick();
    }

    public void render(float dt) {
        // When the timer has run out the table vanishes, so it shows only for the given time.
        if (timer.isExpired()) {
            return;
        }
        Font2 font = Font2.get(FontIds.HUD);
        int y = 200;
        RenderState.setColor(Color2.DEFAULT);
        font.draw("Round Over", 512, y, Font2.HCENTER);
        for (int n = 0; n < columns.length; n++) {
            // Column n sits at x = 500 + 100n, so the third column is at 700.
            font.draw(columns[n].getName(), 500 + n * 100, y + 30);
        }
        for (int i = 0; i < players.size(); i++) {
            Player2 p = (Player2) players.get(i);
            // Each row is offset by one line height plus 4 pixels from the last.
            y += font.getLineHeight() + 4;
            RenderState.setColor(p == local ? Color2.HIGHLIGHT : Color2.TEXT);
            font.draw(p.getName(), 250, y + 30);
            for (int n = 0; n < columns.length; n++) {
                font.draw(columns[n].formatValue(p.getScore()), 500 + n * 100, y + 30);
            }
        }
    }
}
