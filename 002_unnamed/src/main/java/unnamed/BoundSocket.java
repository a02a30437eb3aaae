package unnamed;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.MulticastSocket;

/**
 * The socket of a UdpLink, bound to the link's local UDP port on every interface; a port that
 * another socket holds is refused.
 */
class BoundSocket extends MulticastSocket {

    BoundSocket(UdpLink link, int port) throws IOException {
        super(null);
        // A multicast socket turns address reuse on; off, a port that is taken is refused.
        setReuseAddress(false);
        bind(new InetSocketAddress(port));
    }
}
