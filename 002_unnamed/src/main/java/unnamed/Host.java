package unnamed;

/**
 * The sending side of a link: its throttle (packets it may send a second, 0 to 600), the packets
 * it has waiting, and whether sending is held back.
 */
public class Host {
    public int throttle = 600;
    public int sendCount;
    public boolean throttled;

    public void enableThrottle() {
        throttled = true;
    }

    public void disableThrottle() {
        throttled = false;
    }
}
