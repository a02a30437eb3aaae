package unnamed;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.MulticastSocket;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * Either owns a real socket, or is virtual: it has no socket and exchanges packets with a peer
 * UdpLink through virtual ports.
 */
public class UdpLink
{

    static final Logger LOG = Logger.getLogger(UdpLink.class);
    private LinkOwner owner;
    private boolean open;
    private LinkStats stats;
    private int port;
    private MulticastSocket socket;
    private final DatagramPacket packet;
    private List sockets;
    private Map groupSockets;
    private Map virtualLinks;

    private void init(LinkOwner linkowner)
    {
        owner = linkowner;
        stats = new LinkStats();
    }

    public UdpLink(LinkOwner linkowner, int i)
    {
        super();
        // One packet object is reused by every send, which is why sendRange locks on it.
        packet = new DatagramPacket(new byte[0], 0);
        sockets = new ArrayList();
        groupSockets = new HashMap();
        virtualLinks = new HashMap();
        try
        {
            init(linkowner);
            port = i;
            socket = new BoundSocket(this, i);
            if (socket == null || !socket.isBound())
            {
                throw new IOException("Failed to initialize datagramSocket!");
            }
            // Large receive buffer; the send buffer matches the 1500-byte packet limit in
            // sendRange.
            socket.setReceiveBufferSize(1536000);
            socket.setSendBufferSize(1500);
            // Multicast packets may cross at most 31 hops.
            socket.setTimeToLive(31);
            boolean flag = true;
            open = flag;
            // open is set before the receiver starts, so early packets are not dropped as arriving
            // on a dead link.
            registerSocket(socket);
        }
        catch (Throwable throwable)
        {
            // Rethrows checked exceptions unwrapped and undeclared.
            throw rethrow(throwable);
        }
    }

    /**
     * A virtual link has no socket and port stays 0. It is registered in the peer's map and the
     * peer in its own, both under port i.
     */
    public UdpLink(LinkOwner linkowner, UdpLink udplink, int i)
    {
        super();
        packet = new DatagramPacket(new byte[0], 0);
        sockets = new ArrayList();
        groupSockets = new HashMap();
        virtualLinks = new HashMap();
        init(linkowner);
        virtualLinks.put(Integer.valueOf(i), udplink);
        // An existing binding is overwritten after the warning.
        if (udplink.virtualLinks.containsKey(Integer.valueOf(i)))
        {
            LOG.warn((new StringBuilder()).append("Virtual port ").append(i).append(" was already bound.").toString());
        }
        udplink.virtualLinks.put(Integer.valueOf(i), this);
        boolean flag = true;
        open = flag;
    }

    public boolean isOpen()
    {
        return open;
    }

    public int getPort()
    {
        return port;
    }

    public LinkStats getStats()
    {
        return stats;
    }

    private void registerSocket(DatagramSocket datagramsocket)
    {
        SocketReceiver socketreceiver = new SocketReceiver(this, datagramsocket);
        socketreceiver.start();
        sockets.add(socketreceiver);
    }

    public void joinMulticastGroup(Address address)
    {
        try
        {
            if (!address.getInetAddress().isMulticastAddress())
            {
                throw new IOException((new StringBuilder()).append(address).append(" is not a multicast address").toString());
            }
            // Each group gets its own socket, bound to the group's port.
            MulticastSocket multicastsocket = new MulticastSocket(address.getPort());
            multicastsocket.setReceiveBufferSize(15000);
            multicastsocket.setSendBufferSize(1500);
            // Stored before joining, so close() also closes the socket when joinGroup throws.
            groupSockets.put(address, multicastsocket);
            multicastsocket.joinGroup(address.getInetAddress());
            registerSocket(multicastsocket);
        }
        catch (Throwable throwable)
        {
            throw rethrow(throwable);
        }
    }

    public final void send(Address address, byte abyte0[])
    {
        sendRange(address, abyte0, 0, abyte0.length);
    }

    public final void sendRange(Address address, byte abyte0[], int i, int j)
    {
        try
        {
            // Sending on a closed link is only logged.
            if (!isOpen())
            {
                LOG.info("Tried to send on dead link");
                return;
            }
            // The limit applies to j, the bytes sent, not to the array length.
            if (j > 1500)
            {
                throw new IOException((new StringBuilder()).append("Oversized packet (").append(j).append(" bytes) to IP ").append(address).append(", max packet size is ").append(1500).append(" bytes").toString());
            }
            // Virtual addresses skip the network and are handed directly to the link bound to that
            // port.
            if (address.isVirtual())
            {
                UdpLink udplink = (UdpLink)virtualLinks.get(Integer.valueOf(address.getPort()));
                if (udplink == null)
                {
                    LOG.error((new StringBuilder()).append("No virtualLink for ").append(address).toString());
                } else
                {
                    udplink.deliver(address, abyte0, i, j);
                }
            } else
            {
                // Only virtual links have no socket.
                if (socket == null)
                {
                    LOG.error((new StringBuilder()).append("Cannot send to ").append(address).append(" from a virtual link").toString());
                    return;
                }
                // The shared packet must not be changed by another thread between setData and
                // send.
                synchronized (packet)
                {
                    packet.setData(abyte0, i, j);
                    packet.setAddress(address.getInetAddress());
                    packet.setPort(address.getPort());
                    socket.send(packet);
                }
            }
            // 28 adds IPv4 (20) and UDP (8) header bytes, e.g. a 100-byte payload counts as 128.
            stats.recordSent(address, 28 + j);
        }
        catch (Throwable throwable)
        {
            throw rethrow(throwable);
        }
    }

    final void deliver(Address address, byte abyte0[], int i, int j)
    {
        if (!isOpen())
        {
            LOG.info("Tried to receive on dead link");
            return;
        } else
        {
            stats.recordReceived(address, 28 + j);
            // The owner gets an array of exactly j bytes, separate from abyte0.
            byte abyte1[] = new byte[j];
            System.arraycopy(abyte0, i, abyte1, 0, j);
            owner.onPacket(address, abyte1);
            return;
        }
    }

    public final void close()
    {
        try
        {
            // Cleared first, so packets still arriving while receivers stop are dropped.
            open = false;
            for (Iterator iterator = sockets.iterator(); iterator.hasNext(); ((SocketReceiver)iterator.next()).stop()) { }
            ArrayList arraylist = new ArrayList();
            arraylist.add(socket);
            arraylist.addAll(groupSockets.values());
            for (Iterator iterator1 = arraylist.iterator(); iterator1.hasNext();)
            {
                DatagramSocket datagramsocket = (DatagramSocket)iterator1.next();
                // socket is null on virtual links; sockets that are already closed are skipped.
                if (datagramsocket != null && !datagramsocket.isClosed())
                {
                    datagramsocket.close();
                }
            }

            groupSockets.clear();
            // Only this link's map is cleared; a peer keeps its entry for this link.
            virtualLinks.clear();
        }
        catch (Exception exception)
        {
            // Failures during close are logged, never thrown.
            LOG.error(exception, exception);
        }
        return;
    }

    /**
     * T is inferred as RuntimeException, so any Throwable escapes without wrapping; the return
     * type lets callers write throw rethrow(...).
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable throwable)
        throws T
    {
        throw (T) throwable;
    }
}
