package unnamed;

/**
 * Handles the packets of one channel of a NetworkHost and sends on it. NetworkHost.register
 * binds a handler to its host and channel.
 */
public abstract class PacketHandlerBase {
    private NetworkHost host;
    private byte channel;

    final void bind(NetworkHost networkHost, byte channelId) {
        this.host = networkHost;
        this.channel = channelId;
    }

    /**
     * Called on the game thread, from NetworkHost.receive, once per packet of this channel.
     */
    public abstract void handlePacket(Address from, PacketBuffer packet);

    public void send(Address to, Delivery delivery, ByteCollector packet) {
        this.send(to, this.channel, delivery, packet);
    }

    /**
     * Queues the packet; NetworkHost.send puts it on the wire.
     */
    public void send(Address to, byte channelId, Delivery delivery, ByteCollector packet) {
        this.host.queue(to, channelId, delivery, packet.toByteArray());
    }
}
