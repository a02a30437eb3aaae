package unnamed;

/**
 * Receives the packets a UdpLink gets, on the link's receiver thread.
 */
public interface LinkOwner {
    void onPacket(Address from, byte[] data);
}
