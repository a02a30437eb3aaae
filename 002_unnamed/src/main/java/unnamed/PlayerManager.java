/*
 * Tracks the players connected to one server in two maps that point to the same Player: byId,
 * keyed by account UUID, and byAddress, keyed by network address. A third map keeps the resource
 * list of each address that has sent its LOAD. Every method that touches the maps is synchronized
 * on the manager, so they change together. addPlayer hands out the lowest free game id. disconnect
 * removes the player and its resources, then tells the packet handler, so setPacketHandler has to
 * be called before any disconnect.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.apache.log4j.Logger;

/**
 * The players connected to one game server, by player id and by address. Slots are the
 * server's maxPlayers.
 */
public class PlayerManager {
    private static final Logger LOG = Logger.getLogger(PlayerManager.class);

    private final ServerConfig config;
    private final Map byId = new HashMap();
    private final Map byAddress = new HashMap();
    private final Map resources = new HashMap();
    private ServerPacketHandler handler;

    public PlayerManager(ServerConfig config) {
        this.config = config;
    }

    /**
     * The handler that tells a disconnected player the reason.
     */
    public void setPacketHandler(ServerPacketHandler handler) {
        this.handler = handler;
    }

    public ServerConfig getConfig() {
        return config;
    }

    public synchronized boolean isConnected(UUID id) {
        return byId.containsKey(id);
    }

    public synchronized boolean isConnected(Address address) {
        return byAddress.containsKey(address);
    }

    public synchronized Player getPlayer(UUID id) {
        return (Player) byId.get(id);
    }

    public synchronized Player getPlayer(Address address) {
        return (Player) byAddress.get(address);
    }

    public synchronized int getPlayerCount() {
        return byAddress.size();
    }

    /**
     * Compares the number of addresses with the limit: with maxPlayers 8 and 8 players connected
     * there is no free slot.
     */
    public synchronized boolean hasFreeSlot() {
        return byAddress.size() < config.getMaxPlayers();
    }

    public synchronized void addPlayer(JoinRequest req, ValidationResponse validation) {
        // Counts up from 0 to the lowest id no connected player holds: with ids 0, 1 and 3 taken,
        // the new player gets 2.
        int id = 0;
        while (isUsed(id)) {
            id++;
        }
        Player player = new Player(req, id);
        // Both maps get the same Player. A second join with the same account id or the same
        // address replaces the earlier entry in that map only.
        byId.put(req.getPlayerId(), player);
        byAddress.put(req.getAddress(), player);
        LOG.info(req.getProfile().getNickName() + " joined " + config.getName() + " from " + req.getAddress());
    }

    private boolean isUsed(int id) {
        for (Iterator i = byAddress.values().iterator(); i.hasNext();) {
            if (((Player) i.next()).getId() == id) {
                return true;
            }
        }
        return false;
    }

    /** The connected players. */
    public synchronized List getPlayers() {
        // Returns a copy, so callers can iterate over it outside the lock while players join or
        // leave.
        return new ArrayList(byAddress.values());
    }

    public void updateValidation(Player player, PlayerProfile profile, ValidationResponse validation) {
        LOG.info("Validation renewed for " + player);
    }

    /**
     * Removes the player; a non-null reason is sent to it first.
     */
    public synchronized void disconnect(Player player, String reason) {
        // Removed by value, because the caller holds the Player and not its UUID key.
        byId.values().remove(player);
        for (Iterator i = byAddress.entrySet().iterator(); i.hasNext();) {
            Map.Entry entry = (Map.Entry) i.next();
            if (entry.getValue() == player) {
                // The reason is sent from inside the loop, while the entry still supplies the
                // player's address.
                if (reason != null) {
                    handler.sendDisconnect((Address) entry.getKey(), reason);
                }
                i.remove();
                // Without this entry, hasLevel is false for the address until a new LOAD arrives.
                resources.remove(entry.getKey());
            }
        }
        LOG.info(player + " left " + config.getName() + (reason != null ? ": " + reason : ""));
        // Runs on every disconnect, with or without a reason, so the handler must already be set.
        handler.onPlayerLeft(player);
    }

    /** Whether the player at the address has loaded the level (sent its LOAD). */
    public synchronized boolean hasLevel(Address address) {
        return resources.containsKey(address);
    }

    /**
     * The resources a client reported with its LOAD packet.
     */
    public synchronized void setResources(Address address, ResourceList list) {
        resources.put(address, list);
    }
}
