package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * The game servers the client knows of, each address once.
 */
public class ServerList {
    private final List servers = new ArrayList();

    public void add(GameServer server) {
        for (int i = 0; i < this.servers.size(); ++i) {
            if (((GameServer)this.servers.get(i)).getAddress().equals(server.getAddress())) {
                return;
            }
        }
        this.servers.add(server);
    }

    public void add(Address address) {
        GameServer server = new GameServer();
        server.setAddress(address);
        this.add(server);
    }

    /**
     * The known server at the address, or null; a callback hears the same answer.
     */
    public GameServer lookup(Address address, ServerCallback callback) {
        GameServer found = null;
        for (int i = 0; i < this.servers.size(); ++i) {
            if (((GameServer)this.servers.get(i)).getAddress().equals(address)) {
                found = (GameServer)this.servers.get(i);
            }
        }
        if (callback != null) {
            callback.onServerFound(found);
        }
        return found;
    }
}
