package unnamed;

/**
 * A client of a UDP service with a socket of its own (a UdpLink on a free local port, opened by
 * the first send). Its packets are framed as NetworkHost frames them: the channel byte
 * ConnectionStage.AUTHENTICATION, then the payload. Packets arrive on the link's receiver thread.
 */
public abstract class UdpClientBase implements LinkOwner {
    private static final byte CHANNEL = (byte)ConnectionStage.AUTHENTICATION.ordinal();

    protected final ConnectionFactory vaporClient;
    private UdpLink link;

    public UdpClientBase(ConnectionFactory vaporClient) {
        this.vaporClient = vaporClient;
    }

    public abstract void onPacketReceived(Address source, PacketBuffer buffer);

    public void onPacket(Address from, byte[] data) {
        if (data.length < 2 || data[0] != CHANNEL) {
            return;
        }
        byte[] payload = new byte[data.length - 1];
        System.arraycopy(data, 1, payload, 0, payload.length);
        this.onPacketReceived(from, new PacketBuffer(payload));
    }

    synchronized void send(Address to, ByteCollector packet) {
        if (this.link == null) {
            this.link = new UdpLink(this, 0);
        }
        byte[] payload = packet.toByteArray();
        byte[] data = new byte[payload.length + 1];
        data[0] = CHANNEL;
        System.arraycopy(payload, 0, data, 1, payload.length);
        this.link.send(to, data);
    }

    /**
     * Closes the socket; the next send opens a new one.
     */
    public synchronized void reset() {
        if (this.link != null) {
            this.link.close();
            this.link = null;
        }
    }
}
