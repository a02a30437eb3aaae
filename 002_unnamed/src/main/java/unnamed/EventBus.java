package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * The client's outgoing events: posted game events always, sent messages only while connected.
 * The network side takes them with drain().
 */
public class EventBus {
    private final List outbox = new ArrayList();
    private boolean connected;
    private boolean local;
    private GameServer autoJoinServer;

    public void post(Object event) {
        outbox.add(event);
    }

    public void send(Object message) {
        if (connected) {
            outbox.add(message);
        }
    }

    /** @return the queued events, oldest first; the queue is emptied */
    public List drain() {
        List events = new ArrayList(outbox);
        outbox.clear();
        return events;
    }

    /**
     * @param local  true for a server in this process
     */
    public void setConnected(boolean connected, boolean local) {
        this.connected = connected;
        this.local = local;
    }

    public boolean isConnected() {
        return connected;
    }

    public boolean isLocal() {
        return local;
    }

    public GameServer getAutoJoinServer() {
        return autoJoinServer;
    }

    public void setAutoJoinServer(GameServer server) {
        autoJoinServer = server;
    }
}
