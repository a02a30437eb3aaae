/*
 * While the player is dead, a full-width dark bar shows the team name on the left, the loadout's
 * plane in the middle and a spawn status on the right. A left click inside the bar becomes a
 * WeaponBarListener.onClick call. The setters only store state, and the next paint reads it.
 */
package unnamed;


/**
 * The bar shown while dead: the loadout to spawn with, the team, and the respawn countdown.
 * A click on it asks for a spawn.
 */
public class WeaponBar extends Window {
    private final WeaponBarListener listener;
    private Loadout loadout;
    /**
     * Starting as spectator gives paint a team colour and name before setTeam is ever called.
     */
    private Team team = Team.SPECTATOR;
    private float countdown;
    private boolean spawnPending;
    private boolean spectating;

    public WeaponBar(GameInstance game, Loadout loadout, WeaponBarListener listener) {
        super(null, "Loadout");
        this.loadout = loadout;
        this.listener = listener;
        setSize(1024, 100);
    }

    /** @return true when the window is this bar */
    public boolean handle(Window w) {
        return w == this;
    }

    public void setLoadout(Loadout loadout) {
        this.loadout = loadout;
    }

    public void setTeam(Team team) {
        this.team = team;
    }

    /** @param ticks  time left before a spawn is allowed */
    public void setCountdown(float ticks) {
        countdown = ticks;
    }

    public void setSpawnPending(boolean pending) {
        spawnPending = pending;
    }

    public void setSpectating(boolean spectating) {
        this.spectating = spectating;
    }

    public void setOffsetY(int y) {
        setLocation(getLocation().x, y);
    }

    public void handleInput(InputEvent e) {
        // Only an unconsumed left press (button 0) inside the bar counts, and it is consumed so no
        // other window acts on it.
        if (visible && !e.isConsumed() && e.isMouse() && e.isPressed() && e.getButton() == 0
                && contains(e.getX(), e.getY())) {
            listener.onClick();
            e.consume();
        }
    }

    protected void paint() {
        RenderState.setColor(0f, 0f, 0f, 0.6f);
        RenderState.fillRect(0, 0, width, height);
        Font2 f = getFont();
        String status;
        // Status priority is spectating, then countdown, then pending spawn; with countdown 0 and
        // spawnPending true it shows "Spawning...".
        if (spectating) {
            status = "Spectating";
        } else if (countdown > 0) {
            // A leftover fraction rounds up, so 0.2 seconds shows "Respawn in 1" rather than 0
            // while still waiting.
            status = "Respawn in " + (int) Math.ceil(Units.toSeconds(countdown));
        } else if (spawnPending) {
            status = "Spawning...";
        } else {
            status = "Press fire to spawn";
        }
        RenderState.setColor(team.getColor());
        f.draw(team.getName(), 20, height / 2, Font2.VCENTER);
        RenderState.setColor(Color2.DEFAULT);
        // With no loadout the middle stays empty.
        if (loadout != null) {
            f.draw(String.valueOf(loadout.getPlane()), width / 2, height / 2,
                    Font2.HCENTER | Font2.VCENTER);
        }
        f.draw(status, width - 20, height / 2, Font2.RIGHT | Font2.VCENTER);
    }
}
