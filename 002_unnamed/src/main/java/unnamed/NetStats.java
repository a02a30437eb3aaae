package unnamed;

/**
 * The latest network and frame figures for the stats overlay.
 */
public class NetStats {
    private float fps;
    private double ping;
    private double packetLoss;
    private double jitter;
    private double packetRate;

    /**
     * @param ping        ms
     * @param packetLoss  percent
     * @param jitter      ms
     * @param packetRate  packets a second
     */
    public void set(float fps, double ping, double packetLoss, double jitter, double packetRate) {
        this.fps = fps;
        this.ping = ping;
        this.packetLoss = packetLoss;
        this.jitter = jitter;
        this.packetRate = packetRate;
    }

    public float getFps() {
        return fps;
    }

    public double getPing() {
        return ping;
    }

    public double getPacketLoss() {
        return packetLoss;
    }

    public double getJitter() {
        return jitter;
    }

    public double getPacketRate() {
        return packetRate;
    }
}
