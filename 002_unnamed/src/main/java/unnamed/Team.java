package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * A team of a round, or the spectators. With recolouring on, the two teams of a round take the
 * colours of the first two teams whatever their own.
 */
public class Team {
    /** The playing teams, by index. */
    public static final List ALL = new ArrayList();

    public static final Team SPECTATOR = new Team("Spectator", new Color2(0.7f, 0.7f, 0.7f, 1f));

    static {
        ALL.add(new Team("Red", new Color2(1f, 0.3f, 0.3f, 1f)));
        ALL.add(new Team("Blue", new Color2(0.3f, 0.5f, 1f, 1f)));
        ALL.add(new Team("Green", new Color2(0.3f, 1f, 0.3f, 1f)));
        ALL.add(new Team("Yellow", new Color2(1f, 1f, 0.3f, 1f)));
    }

    private static boolean recolor;

    private final String name;
    private final Color2 baseColor;
    private Color2 color;

    private Team(String name, Color2 color) {
        this.name = name;
        this.baseColor = color;
        this.color = color;
    }

    /** The playing team of the index, or the spectators for any other index. */
    public static Team byIndex(int n) {
        return n >= 0 && n < ALL.size() ? (Team) ALL.get(n) : SPECTATOR;
    }

    /** Turns recolouring on or off and gives every team its own colour back. */
    public static void configure(boolean recolorTeams) {
        recolor = recolorTeams;
        for (int n = 0; n < ALL.size(); n++) {
            Team t = (Team) ALL.get(n);
            t.color = t.baseColor;
        }
    }

    /** Gives the two teams of a round the first two colours when recolouring is on. */
    public static void assign(Team a, Team b) {
        if (recolor) {
            a.color = byIndex(0).baseColor;
            b.color = byIndex(1).baseColor;
        }
    }

    /**
     * The team of the list with the fewest players (the first on a tie), or the first playing
     * team when the list is empty.
     */
    public static Team pickFor(List teams, List players) {
        Team best = byIndex(0);
        int fewest = Integer.MAX_VALUE;
        for (int t = 0; t < teams.size(); t++) {
            Team team = (Team) teams.get(t);
            int n = 0;
            for (int i = 0; i < players.size(); i++) {
                if (((Player2) players.get(i)).getState().getTeam() == team) {
                    n++;
                }
            }
            if (n < fewest) {
                best = team;
                fewest = n;
            }
        }
        return best;
    }

    public Color2 getColor() {
        return color;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return name;
    }
}
