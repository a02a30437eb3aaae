/*
 * Tracks one missing packet, by id and target group, for resending. recordSend counts each send
 * and sets a countdown that grows with that count, and countDown reports when the countdown has
 * run out. Ordering is by send count, so packets resent fewer times sort first.
 */
package unnamed;

public class MissingPacketInfo implements Comparable {
    
    private int packetId;
    private int targetGroupId;
    private int sendCount;
    private int remaining;
    
    public MissingPacketInfo(int packetId, int targetGroupId) {
        this.packetId = packetId;
        this.targetGroupId = targetGroupId;
    }
    
    public int getPacketId() {
        return packetId;
    }
    
    public int getTargetGroupId() {
        return targetGroupId;
    }

    
    /**
     * After the first send remaining is 2, and after the third it is 4, so each retry waits for
     * one more countDown call than the one before.
     */
    public void recordSend() {
        sendCount++;
        //reset the remaining delay time to 1+ the number of times that it's been sent
        remaining = 1 + sendCount;
    }
    
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("MissingPacketInfo");
        sb.append("[");
        
        sb.append("packetId=").append(packetId);
        sb.append(", targetGroupId=").append(targetGroupId);
        sb.append(", sendCount=").append(sendCount);
        
        sb.append("]");
        
        return sb.toString();
    }

    
    @Override
    public int hashCode() {
        // The hash comes from the packet id alone.
        return packetId;
    }
    
    public int compareSendCount(MissingPacketInfo info) {
        return sendCount - info.sendCount;
    }
    
    /**
     * Returns true once remaining is zero or below. Before any recordSend, remaining is 0, so the
     * first call already returns true.
     */
    public boolean countDown() {
        remaining--;
        if (remaining <= 0)
            return true;
        else
            return false;
    }
    
    public int compareTo(Object other) {
        return compareSendCount((MissingPacketInfo)other);
    }
    
    
}
