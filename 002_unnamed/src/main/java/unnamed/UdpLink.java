/*
 * Sends and receives datagrams either through a bound socket or, for a virtual link, by handing
 * them straight to a peer UdpLink registered under a port number. A socket link starts one
 * SocketReceiver per socket it opens: its own and one for each joined multicast group. Sends go
 * through sendRange, which checks the open flag and the size limit and counts the bytes in stats.
 * deliver is the receiving end: it counts the packet and gives the owner its own copy. close
 * clears the open flag first, then stops the receivers and closes the sockets.
 */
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

public class UdpLink
{

    static final Logger LOG = Logger.getLogger(UdpLink.class);
    private LinkOwner owner;
    private boolean open;
    private LinkStats stats;
    private int port;
    private MulticastSocket socket;
    private final DatagramPacket packet;
    private List receivers;
    private Map groupSockets;
    private Map virtualLinks;

    /**
     * Shared by both constructors; each link starts with its own empty stats.
     */
    private void init(LinkOwner owner)
    {
        this.owner = owner;
        stats = new LinkStats();
    }

    public UdpLink(LinkOwner owner, int port)
    {
        super();
        packet = new DatagramPacket(new byte[0], 0);
        receivers = new ArrayList();
        groupSockets = new HashMap();
        virtualLinks = new HashMap();
        try
        {
            init(owner);
            this.port = port;
            // Any failure while binding or setting options propagates through rethrow unchanged,
            // so a checked IOException reaches the caller without being declared.
            socket = new BoundSocket(this, port);
            if (socket == null || !socket.isBound())
            {
                throw new IOException("Failed to initialize datagramSocket!");
            }
            socket.setReceiveBufferSize(1536000);
            socket.setSendBufferSize(1500);
            socket.setTimeToLive(31);
            // open is set only after the socket is configured, and the receiver starts last.
            open = true;
            registerSocket(socket);
        }
        catch (Throwable throwable)
        {
            throw rethrow(throwable);
        }
    }

    /**
     * A virtual link has no socket and port stays 0. It is registered in the peer's map and the
     * peer in its own, both under virtualPort.
     */
    public UdpLink(LinkOwner owner, UdpLink peer, int virtualPort)
    {
        super();
        packet = new DatagramPacket(new byte[0], 0);
        receivers = new ArrayList();
        groupSockets = new HashMap();
        virtualLinks = new HashMap();
        init(owner);
        virtualLinks.put(Integer.valueOf(virtualPort), peer);
        // After the warning, an existing entry in the peer for this port is overwritten, so the
        // newer link wins.
        if (peer.virtualLinks.containsKey(Integer.valueOf(virtualPort)))
        {
            LOG.warn((new StringBuilder()).append("Virtual port ").append(virtualPort).append(" was already bound.").toString());
        }
        peer.virtualLinks.put(Integer.valueOf(virtualPort), this);
        open = true;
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

    /**
     * Each socket gets its own started receiver, and close stops every receiver in this list.
     */
    private void registerSocket(DatagramSocket socket)
    {
        SocketReceiver receiver = new SocketReceiver(this, socket);
        receiver.start();
        receivers.add(receiver);
    }

    /**
     * Opens a separate socket on the group's port and joins the group with it. The socket is put
     * in groupSockets before joining, so close can close it even if the join fails. A
     * non-multicast address is rejected with an IOException thrown unchecked.
     */
    public void joinMulticastGroup(Address address)
    {
        try
        {
            if (!address.getInetAddress().isMulticastAddress())
            {
                throw new IOException((new StringBuilder()).append(address).append(" is not a multicast address").toString());
            }
            MulticastSocket groupSocket = new MulticastSocket(address.getPort());
            groupSocket.setReceiveBufferSize(15000);
            groupSocket.setSendBufferSize(1500);
            groupSockets.put(address, groupSocket);
            groupSocket.joinGroup(address.getInetAddress());
            registerSocket(groupSocket);
        }
        catch (Throwable throwable)
        {
            throw rethrow(throwable);
        }
    }

    public final void send(Address address, byte data[])
    {
        sendRange(address, data, 0, data.length);
    }

    /**
     * Sends length bytes of data starting at offset. When the link is closed, the call is dropped
     * with a log line. Example: a 100-byte send is counted in stats as 128.
     */
    public final void sendRange(Address address, byte data[], int offset, int length)
    {
        try
        {
            if (!isOpen())
            {
                LOG.info("Tried to send on dead link");
                return;
            }
            // The limit applies to length, the bytes sent, not to the array length.
            if (length > 1500)
            {
                throw new IOException((new StringBuilder()).append("Oversized packet (").append(length).append(" bytes) to IP ").append(address).append(", max packet size is ").append(1500).append(" bytes").toString());
            }
            // Virtual addresses are routed by their port to the peer in virtualLinks, which
            // receives the data through deliver on the calling thread.
            if (address.isVirtual())
            {
                UdpLink peer = (UdpLink)virtualLinks.get(Integer.valueOf(address.getPort()));
                if (peer == null)
                {
                    LOG.error((new StringBuilder()).append("No virtualLink for ").append(address).toString());
                } else
                {
                    peer.deliver(address, data, offset, length);
                }
            } else
            {
                // A link made by the virtual constructor has no socket, so it can reach only
                // virtual addresses.
                if (socket == null)
                {
                    LOG.error((new StringBuilder()).append("Cannot send to ").append(address).append(" from a virtual link").toString());
                    return;
                }
                // One DatagramPacket is shared by all senders, so filling and sending it happen
                // under its lock.
                synchronized (packet)
                {
                    packet.setData(data, offset, length);
                    packet.setAddress(address.getInetAddress());
                    packet.setPort(address.getPort());
                    socket.send(packet);
                }
            }
            stats.recordSent(address, 28 + length);
        }
        catch (Throwable throwable)
        {
            throw rethrow(throwable);
        }
    }

    /**
     * Drops the data with a log line when this link is closed; otherwise stats count length plus
     * 28, as for sends.
     */
    final void deliver(Address address, byte data[], int offset, int length)
    {
        if (!isOpen())
        {
            LOG.info("Tried to receive on dead link");
            return;
        } else
        {
            stats.recordReceived(address, 28 + length);
            // The owner gets an array of exactly length bytes, separate from data.
            byte copy[] = new byte[length];
            System.arraycopy(data, offset, copy, 0, length);
            owner.onPacket(address, copy);
            return;
        }
    }

    /**
     * Errors while closing are logged, not thrown. A virtual link's socket is null and is skipped.
     * Only this link's maps are cleared, so its peer still maps the port to it, and deliveries to
     * it are then dropped because open is false.
     */
    public final void close()
    {
        try
        {
            open = false;
            for (Iterator iterator = receivers.iterator(); iterator.hasNext(); ((SocketReceiver)iterator.next()).stop()) { }
            ArrayList allSockets = new ArrayList();
            allSockets.add(socket);
            allSockets.addAll(groupSockets.values());
            for (Iterator iterator = allSockets.iterator(); iterator.hasNext();)
            {
                DatagramSocket each = (DatagramSocket)iterator.next();
                if (each != null && !each.isClosed())
                {
                    each.close();
                }
            }

            groupSockets.clear();
            virtualLinks.clear();
        }
        catch (Exception exception)
        {
            LOG.error(exception, exception);
        }
        return;
    }

    /**
     * Throws its argument as it is, checked or not, since the cast to T is unchecked at run time.
     * The RuntimeException return type lets callers write throw rethrow(...) so the compiler sees
     * that path end; it never returns.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable throwable)
        throws T
    {
        throw (T) throwable;
    }
}
