/*
 * Process-wide holder for the server port, with a default of 27272, that tells registered
 * listeners about changes made through setPort. Equal values are ignored; otherwise the field is
 * updated first and each listener then receives the new port.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public class ServerPort {

    private static final ServerPort instance = new ServerPort();

    private final List listeners = new ArrayList();
    int port = 27272;

    protected ServerPort() {

    }
    
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("<");
        sb.append("port=").append("`").append(port).append("'");
        sb.append(">");

        return sb.toString();
    }

    public void addListener(PortListener listener) {
        // Removing first means a listener added twice, as judged by equals, sits in the list once
        // and is called once per change.
        removeListener(listener);
        listeners.add(listener);
    }

    public void removeListener(PortListener listener) {
        listeners.remove(listener);
    }

    public static ServerPort getInstance() {
        return instance;
    }

    public int getPort() {
        return port;
    }

    /**
     * Listeners run only on a real change and after the field update, so getPort inside a callback
     * already returns the new value.
     */
    public void setPort(int upcomingPort) {
        if (upcomingPort != port) {
            port = upcomingPort;
            
            // A listener must not add or remove listeners during this loop, because ArrayList
            // iteration would throw ConcurrentModificationException.
            for (PortListener listener : (List<PortListener>)listeners) {
                listener.portChanged(upcomingPort);
            }

        }
    }

    public void copyPort(ServerPort settings) {
        setPort(settings.port);
    }

    public static final Serializer DEFAULT_SERIALIZER = new ServerPortSerializer();

    
    /**
     * Copies the port from a fresh instance, which puts back 27272 and notifies listeners only if
     * the port was different.
     */
    public void reset() {
        copyPort(new ServerPort());
    }
}
