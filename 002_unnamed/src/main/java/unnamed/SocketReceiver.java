package unnamed;

import java.net.DatagramPacket;
import java.net.DatagramSocket;

import org.apache.log4j.Logger;

/**
 * Runs a daemon thread that receives datagrams on one socket and hands each to its UdpLink.
 */
class SocketReceiver implements Runnable {
    private static final Logger LOG = Logger.getLogger(SocketReceiver.class);

    private final UdpLink link;
    private final DatagramSocket socket;
    private volatile boolean running = true;

    SocketReceiver(UdpLink link, DatagramSocket socket) {
        this.link = link;
        this.socket = socket;
    }

    public void start() {
        Thread thread = new Thread(this, "SocketReceiver:" + this.socket.getLocalPort());
        thread.setDaemon(true);
        thread.start();
    }

    public void run() {
        // One byte more than the 1500-byte packet limit, so oversized packets can be told apart.
        DatagramPacket packet = new DatagramPacket(new byte[1501], 1501);
        while (this.running) {
            try {
                packet.setLength(1501);
                this.socket.receive(packet);
                Address from = new Address(packet.getAddress().getAddress(), packet.getPort());
                this.link.deliver(from, packet.getData(), packet.getOffset(), packet.getLength());
            }
            catch (Exception exception) {
                // Closing the socket ends the wait with an exception; only others are logged.
                if (this.running && !this.socket.isClosed()) {
                    LOG.error(exception, exception);
                }
            }
        }
    }

    /**
     * The thread ends once its socket is closed.
     */
    public void stop() {
        this.running = false;
    }
}
