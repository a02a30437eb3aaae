package unnamed;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * The client's UDP port. A packet is one channel byte followed by the payload; incoming packets
 * are queued by the link's receiver thread and handed to the channel's handler in receive(), on
 * the game thread, and outgoing ones are queued by the handlers and sent in send().
 * Every packet is sent once whatever its Delivery: nothing is resent or reordered.
 */
public class NetworkHost implements LinkOwner {
    private static final Logger LOG = Logger.getLogger(NetworkHost.class);

    private UdpLink link;
    private int port;
    private final NetworkHost peer;
    private final Map handlers = new HashMap();
    private final List incoming = new ArrayList();
    private final List outgoing = new ArrayList();

    /**
     * With a peer (test mode) no socket is opened: the link is a virtual one to the peer's link
     * under this port. The flags, listener and settings are taken as the caller passes them and
     * not read here.
     */
    public NetworkHost(int port, boolean openNow, boolean client, Object listener, NetworkSettings settings, NetworkHost peer) {
        this.peer = peer;
        this.port = port;
        this.link = this.openLink(port);
    }

    private UdpLink openLink(int localPort) {
        if (this.peer != null) {
            return new UdpLink(this, this.peer.link, localPort);
        }
        return new UdpLink(this, localPort);
    }

    public void register(byte channel, PacketHandlerBase handler) {
        handler.bind(this, channel);
        this.handlers.put(Byte.valueOf(channel), handler);
    }

    public int getPort() {
        return this.port;
    }

    /**
     * Rebinds to another local port; the old one is closed first. A port in use throws.
     */
    public void setPort(int newPort) throws IOException {
        this.link.close();
        this.port = newPort;
        this.link = this.openLink(newPort);
    }

    public LinkStats getStats() {
        return this.link.getStats();
    }

    public void onPacket(Address from, byte[] data) {
        synchronized (this.incoming) {
            this.incoming.add(new Object[]{from, data});
        }
    }

    public void receive() {
        Object[] packets;
        synchronized (this.incoming) {
            packets = this.incoming.toArray();
            this.incoming.clear();
        }
        for (int i = 0; i < packets.length; ++i) {
            Object[] packet = (Object[])packets[i];
            Address from = (Address)packet[0];
            byte[] data = (byte[])packet[1];
            if (data.length == 0) {
                continue;
            }
            PacketHandlerBase handler = (PacketHandlerBase)this.handlers.get(Byte.valueOf(data[0]));
            if (handler == null) {
                LOG.warn("packet for unknown channel " + data[0] + " from " + from);
                continue;
            }
            byte[] payload = new byte[data.length - 1];
            System.arraycopy(data, 1, payload, 0, payload.length);
            try {
                handler.handlePacket(from, new PacketBuffer(payload));
            }
            catch (RuntimeException e) {
                // A malformed packet is dropped; the others are still handled.
                LOG.error(e, e);
            }
        }
    }

    void queue(Address to, byte channel, Delivery delivery, byte[] payload) {
        byte[] data = new byte[payload.length + 1];
        data[0] = channel;
        System.arraycopy(payload, 0, data, 1, payload.length);
        this.outgoing.add(new Object[]{to, data});
    }

    public void send() {
        for (int i = 0; i < this.outgoing.size(); ++i) {
            Object[] packet = (Object[])this.outgoing.get(i);
            try {
                this.link.send((Address)packet[0], (byte[])packet[1]);
            }
            catch (Exception e) {
                LOG.error(e, e);
            }
        }
        this.outgoing.clear();
    }

    public void close() {
        this.link.close();
    }
}
