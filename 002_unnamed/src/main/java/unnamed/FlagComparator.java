/*
 * Orders servers so that those the browser reports as favourite-hidden come first. Hidden servers
 * rank 0 and others rank 1, so hidden against shown gives -1 and equal ranks give 0.
 */
package unnamed;

import java.util.Comparator;

class FlagComparator implements Comparator {
    final ServerBrowser browser;
    FlagComparator(ServerBrowser browser) {
        this.browser = browser;
    }

    public int compareFlags(GameServer a, GameServer b) {
        int rankA = browser.isFavoriteHidden(a) ? 0 : 1;
        int rankB = browser.isFavoriteHidden(b) ? 0 : 1;
        return rankA - rankB;
    }

    public int compare(Object a, Object b) {
        return compareFlags((GameServer)a, (GameServer)b);
    }
}
