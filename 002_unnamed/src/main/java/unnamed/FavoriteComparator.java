/*
 * Puts favourites before other servers: each side maps to 0 or 1, so the result is -1, 0 or 1.
 */
package unnamed;

import java.util.Comparator;

/**
 * Favourite servers of the browser first.
 */
class FavoriteComparator implements Comparator {
    final ServerBrowser browser;

    FavoriteComparator(ServerBrowser browser) {
        this.browser = browser;
    }

    public int compare(Object a, Object b) {
        return (browser.isFavorite((GameServer)a) ? 0 : 1) - (browser.isFavorite((GameServer)b) ? 0 : 1);
    }
}
