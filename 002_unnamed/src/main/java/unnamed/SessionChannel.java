package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * Tells the listeners of a login session when it connects, drops or is ended by the login
 * service.
 */
public class SessionChannel {
    private final List listeners = new ArrayList();

    /**
     * A listener added twice is held once.
     */
    public void addListener(VaporConnectionListener listener) {
        if (!this.listeners.contains(listener)) {
            this.listeners.add(listener);
        }
    }

    void fireConnect() {
        for (int i = 0; i < this.listeners.size(); ++i) {
            ((VaporConnectionListener)this.listeners.get(i)).onConnect();
        }
    }

    void fireDisconnect() {
        for (int i = 0; i < this.listeners.size(); ++i) {
            ((VaporConnectionListener)this.listeners.get(i)).onDisconnect();
        }
    }

    void fireDisconnected(DisconnectEvent event) {
        for (int i = 0; i < this.listeners.size(); ++i) {
            ((VaporConnectionListener)this.listeners.get(i)).handleDisconnect(event);
        }
    }
}
