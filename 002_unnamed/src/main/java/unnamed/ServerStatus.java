package unnamed;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The client's side of the server list. requestList asks the master server (the sign-in service)
 * for the addresses of the listed servers; then each is pinged, PARALLEL at a time. A server's
 * answer holds its name, players, map, version and whether it needs a secret code, and the time
 * it took is its ping; one that does not answer in TIMEOUT_MILLIS is unresponsive. Listeners hear
 * of each answer on the game thread, which runs tick (ConnectionFactory.update).
 * Channel SERVER_LIST: LIST_REQUEST (client) is answered by LIST (a 16-bit count, then each
 * address as Address.CODEC writes it); a game server tells the master it is up with ANNOUNCE.
 * Channel PING: PING (client) is answered by INFO (name, players and maximum in 8 bits each, map,
 * version, private bit). Each packet starts with its type byte.
 */
public class ServerStatus extends PacketHandlerBase {
    static final byte ANNOUNCE = 0;
    static final byte LIST_REQUEST = 1;
    static final byte LIST = 2;
    static final byte PING = 0;
    static final byte INFO = 1;
    static final int TIMEOUT_MILLIS = 3000;
    static final int PARALLEL = 8;

    private final Address master;
    private final List listeners = new ArrayList();
    private final Set responded = new LinkedHashSet();
    private final Set waiting = new LinkedHashSet();
    private final Set unresponsive = new LinkedHashSet();
    /** Address being pinged to the System.nanoTime of its ping. */
    private final Map querying = new HashMap();
    private long listRequested;

    /** Without a master address (offline) every request fails at once. */
    public ServerStatus(Address master) {
        this.master = master;
    }

    public synchronized void addListener(ServerListListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public synchronized void removeListener(ServerListListener listener) {
        listeners.remove(listener);
    }

    public Set getRespondedServers() {
        return responded;
    }

    public Collection getQueryingServers() {
        return querying.keySet();
    }

    public Set getWaitingServers() {
        return waiting;
    }

    public Set getUnresponsiveServers() {
        return unresponsive;
    }

    public boolean isUpdating() {
        return listRequested != 0 || !waiting.isEmpty() || !querying.isEmpty();
    }

    /** Forgets the servers known and asks the master server for the list. */
    public synchronized void requestList() {
        stopUpdate();
        responded.clear();
        unresponsive.clear();
        if (master == null) {
            fireError(new ServerListError(true, false));
            return;
        }
        listRequested = System.nanoTime();
        ByteCollector request = new ByteCollector();
        request.writeByte(LIST_REQUEST);
        send(master, (byte)ConnectionStage.SERVER_LIST.ordinal(), Delivery.NON_GUARANTEED, request);
    }

    /** Pings the servers known again. */
    public synchronized void refresh() {
        waiting.addAll(responded);
        waiting.addAll(unresponsive);
        responded.clear();
        unresponsive.clear();
    }

    public synchronized void stopUpdate() {
        listRequested = 0;
        waiting.clear();
        querying.clear();
    }

    /** Times out the list request and the pings, and sends the next pings. */
    public synchronized void tick() {
        long now = System.nanoTime();
        if (listRequested != 0 && now - listRequested > TIMEOUT_MILLIS * 1000000L) {
            listRequested = 0;
            fireError(new ServerListError(true, false));
        }
        for (Iterator i = querying.entrySet().iterator(); i.hasNext();) {
            Map.Entry e = (Map.Entry)i.next();
            if (now - ((Long)e.getValue()).longValue() > TIMEOUT_MILLIS * 1000000L) {
                unresponsive.add(e.getKey());
                i.remove();
            }
        }
        for (Iterator i = waiting.iterator(); i.hasNext() && querying.size() < PARALLEL;) {
            Address server = (Address)i.next();
            i.remove();
            querying.put(server, Long.valueOf(now));
            ByteCollector ping = new ByteCollector();
            ping.writeByte(PING);
            send(server, (byte)ConnectionStage.PING.ordinal(), Delivery.NON_GUARANTEED, ping);
        }
    }

    public synchronized void handlePacket(Address from, PacketBuffer packet) {
        byte type = packet.readByte();
        if (from.equals(master) && type == LIST && listRequested != 0) {
            listRequested = 0;
            try {
                for (int n = packet.readBits(16); n > 0; n--) {
                    waiting.add((Address)Address.CODEC.read(packet));
                }
            } catch (RuntimeException e) {
                fireError(new ServerListError(false, true));
            }
        } else if (type == INFO && querying.containsKey(from)) {
            long sent = ((Long)querying.remove(from)).longValue();
            GameServer server = new GameServer();
            server.setAddress(from);
            server.setName(packet.readString());
            server.setPlayers(packet.readBits(8));
            server.setMaxPlayers(packet.readBits(8));
            server.setMap(packet.readString());
            server.setVersion(packet.readString());
            server.setPrivate(packet.readBoolean());
            server.setPing((int)Math.max(1, (System.nanoTime() - sent) / 1000000L));
            responded.add(from);
            Object[] all;
            synchronized (this) {
                all = listeners.toArray();
            }
            for (int i = 0; i < all.length; i++) {
                ((ServerListListener)all[i]).updateServer(server);
            }
        }
    }

    private void fireError(ServerListError error) {
        Object[] all;
        synchronized (this) {
            all = listeners.toArray();
        }
        for (int i = 0; i < all.length; i++) {
            ((ServerListListener)all[i]).onError(error);
        }
    }
}
