package unnamed;

import java.io.IOException;
import java.net.MulticastSocket;

/**
 * The socket of a UdpLink, bound to the link's local UDP port on every interface.
 */
class BoundSocket extends MulticastSocket {

    BoundSocket(UdpLink link, int port) throws IOException {
        super(port);
    }
}
