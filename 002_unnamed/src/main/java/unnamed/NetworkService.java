package unnamed;

/**
 * Something that handles the packets arriving for it from the network.
 */
public interface NetworkService {
    void handlePacket(Address from, PacketBuffer packet);
}
