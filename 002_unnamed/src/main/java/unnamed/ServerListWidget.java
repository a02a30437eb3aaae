/*
 * Lays rows down from the top edge, since y grows upward, and mouseEvent maps a press back to a
 * row with the same geometry. setServers swaps in a new list and keeps the selection by equality;
 * paint reads that list under the lock.
 */
package unnamed;

import java.awt.Dimension;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * The rows of the server browser, one per server: a lock for a private server, the flag and name
 * (favourites marked), players, map and ping, in the column widths the browser sets. A click
 * selects a row and tells the listeners BUTTON_CLICKED; the selected row shows a button that
 * tags or untags the server as a favourite.
 */
public class ServerListWidget extends Panel {
    static final Logger LOG = Logger.getLogger(ServerListWidget.class);

    final ServerBrowser favorites;
    final GameInstance game;
    final Button favoriteButton = new Button("Favorite");
    List servers = new ArrayList();
    int selectedIndex = -1;
    private final int rowHeight;
    /**
     * Widths of the lock, name, players, map and ping columns in that order; all zero until
     * setColumnWidths is called.
     */
    private int[] columns = new int[5];

    /** A row height of 0 takes the font's line height. */
    public ServerListWidget(int x, int y, int width, int height, int rowHeight, ResourceContext context, GameInstance game, ServerBrowser browser) {
        this.favorites = browser;
        this.game = game;
        // Rows get 4 pixels beyond the font's line height.
        this.rowHeight = rowHeight > 0 ? rowHeight : GameContext.getDefaultFont().getLineHeight() + 4;
        setLocation(x, y);
        setSize(width, height);
        add(favoriteButton);
        favoriteButton.setVisible(false);
        favoriteButton.addListener(new FavoriteButtonListener(this));
    }

    public Dimension getViewportSize() {
        return parent instanceof ScrollPane ? ((ScrollPane)parent).getViewportSize() : getSize();
    }

    public void setColumnWidths(int lock, int name, int players, int map, int ping) {
        columns = new int[] {lock, name, players, map, ping};
    }

    /** Shows these servers, in this order; the selected server stays selected. */
    public synchronized void setServers(ArrayList list) {
        GameServer selected = getSelected();
        servers = new ArrayList(list);
        // indexOf matches by equals; a server absent from the new list leaves nothing selected,
        // and the button hides because its row may have moved.
        selectedIndex = selected == null ? -1 : servers.indexOf(selected);
        favoriteButton.setVisible(false);
    }

    public synchronized GameServer getSelected() {
        return selectedIndex < 0 || selectedIndex >= servers.size() ? null : (GameServer)servers.get(selectedIndex);
    }

    protected Dimension computePreferredSize() {
        return new Dimension(getViewportSize().width, servers.size() * rowHeight);
    }

    protected boolean mouseEvent(InputEvent e, int px, int py) {
        // Tested before children handle the press, so a click on the favourite button does not
        // reselect a row.
        boolean onButton = favoriteButton.isVisible() && favoriteButton.contains(px - x, py - y);
        boolean used = super.mouseEvent(e, px, py);
        if (!onButton && contains(px, py) && e.getButton() == 0 && e.isPressed()) {
            // Rows count down from the top: height 100, rowHeight 20 and a press 95 above the
            // bottom give (99 - 95) / 20 = 0, the first row.
            int row = (height - 1 - (py - y)) / rowHeight;
            synchronized (this) {
                selectedIndex = row < servers.size() ? row : -1;
            }
            GameServer selected = getSelected();
            if (selected != null) {
                favoriteButton.setText(favorites.isFavorite(selected) ? "Unfavorite" : "Favorite");
                favoriteButton.setSize(favoriteButton.getPreferredSize());
                // The button's right edge meets the end of the name column, and its bottom is the
                // row's bottom edge, height - (row + 1) * rowHeight.
                favoriteButton.setLocation(columns[0] + columns[1] - favoriteButton.getWidth(), height - (row + 1) * rowHeight);
            }
            favoriteButton.setVisible(selected != null);
            fire(ActionType.BUTTON_CLICKED);
        }
        return used;
    }

    protected void paint() {
        Font2 font = GameContext.getDefaultFont();
        List shown;
        synchronized (this) {
            // setServers replaces the list rather than changing it, so holding this reference
            // keeps the loop on one consistent list.
            shown = servers;
        }
        for (int i = 0; i < shown.size(); i++) {
            GameServer server = (GameServer)shown.get(i);
            int top = height - i * rowHeight;
            int middle = top - rowHeight / 2;
            if (i == selectedIndex) {
                RenderState.setColor(Color2.HIGHLIGHT, 0.3f);
                RenderState.fillRect(0, top - rowHeight, width, rowHeight);
            }
            RenderState.setColor(GameContext.getTextColor());
            if (server.isPrivate()) {
                // A small lock centred in the first column: a filled body with a hollow shackle
                // above it.
                RenderState.fillRect(columns[0] / 2 - 4, middle - 5, 8, 6);
                RenderState.drawRect(columns[0] / 2 - 2, middle + 1, 4, 4);
            }
            int x = columns[0] + 4;
            if (server.getFlag() != null) {
                server.getFlag().draw(x, middle - server.getFlag().getHeight() / 2);
                x += server.getFlag().getWidth() + 2;
            }
            RenderState.setColor(favorites.isFavorite(server) ? Color2.HIGHLIGHT : GameContext.getTextColor());
            font.draw((favorites.isFavorite(server) ? "* " : "") + server.getName(), x, middle, Font2.LEFT | Font2.VCENTER);
            RenderState.setColor(GameContext.getTextColor());
            x = columns[0] + columns[1] + columns[2];
            // Players, map and ping are right-aligned 4 pixels inside the right edge of their
            // column, found by adding the widths so far.
            font.draw(server.getPlayers() + "/" + server.getMaxPlayers(), x - 4, middle, Font2.RIGHT | Font2.VCENTER);
            x += columns[3];
            font.draw(String.valueOf(server.getMap()), x - 4, middle, Font2.RIGHT | Font2.VCENTER);
            x += columns[4];
            font.draw(server.getPing() + " ms", x - 4, middle, Font2.RIGHT | Font2.VCENTER);
        }
        // Children paint last, so the favourite button stays above the row highlight.
        super.paint();
    }
}
