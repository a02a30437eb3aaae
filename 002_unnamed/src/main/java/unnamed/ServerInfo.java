package unnamed;

import java.util.List;

/**
 * The addresses of a service (sign-in, friends) from settings, with the one in use. next() hands
 * them out in order and then keeps returning the last, so a caller trying each in turn sees the
 * same address twice once all were tried.
 */
public class ServerInfo {
    private final List servers;
    private int index = -1;

    public ServerInfo(List servers) {
        this.servers = servers;
    }

    public int size() {
        return servers.size();
    }

    public synchronized Address next() {
        if (index < servers.size() - 1) {
            index++;
        }
        return getAddress();
    }

    /**
     * The address last handed out by next(), at first the first one; null without addresses.
     */
    public synchronized Address getAddress() {
        return servers.isEmpty() ? null : (Address) servers.get(Math.max(index, 0));
    }

    public List getKnownServers() {
        return servers;
    }

    public boolean contains(Address address) {
        return servers.contains(address);
    }
}
