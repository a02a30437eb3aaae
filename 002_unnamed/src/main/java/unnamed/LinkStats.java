/*
 * Counts packets and bytes sent and received for one link. Every method is synchronized on the
 * instance, so concurrent updates are not lost and toString reads all four counts as one
 * consistent snapshot.
 */
package unnamed;

/**
 * Packet and byte counts of one UdpLink, headers included.
 */
public class LinkStats {
    private long packetsSent;
    private long bytesSent;
    private long packetsReceived;
    private long bytesReceived;

    public synchronized void recordSent(Address to, int bytes) {
        ++this.packetsSent;
        this.bytesSent += bytes;
    }

    public synchronized void recordReceived(Address from, int bytes) {
        ++this.packetsReceived;
        this.bytesReceived += bytes;
    }

    public synchronized String toString() {
        return "sent " + this.packetsSent + " packets / " + this.bytesSent + " bytes, received "
            + this.packetsReceived + " packets / " + this.bytesReceived + " bytes";
    }
}
