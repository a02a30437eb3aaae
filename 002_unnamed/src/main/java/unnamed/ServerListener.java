package unnamed;

import java.util.Iterator;

/**
 * Listens to the profile XP. Each rank reached gives the perks of its level to the game screen.
 */
public class ServerListener {
    private final GameScreen screen;

    public ServerListener(GameScreen screen) {
        this.screen = screen;
    }

    public void onChange(int oldXp, int newXp) {
        int from = RankTable.forXp(oldXp).getLevel();
        int to = RankTable.forXp(newXp).getLevel();
        for (int l = from + 1; l <= to; l++) {
            for (Iterator i = PerkRegistry.forLevel(l).iterator(); i.hasNext();) {
                screen.addPerk((Perk) i.next());
            }
        }
    }
}
