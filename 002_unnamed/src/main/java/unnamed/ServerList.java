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
}
