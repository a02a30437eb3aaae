/*
 * Holds a name, start time, duration, selection and timeout; isActive always returns true and
 * reset does nothing.
 */
package unnamed;

class TimedEntry {
    public String name;
    private long duration = 0;
    public long startTime = 0;
    /**
     * Each instance gets its own timeout of 1500000 plus Geometry.randomInt(300000).
     */
    private long timeout = 1500000 + Geometry.randomInt(300000);
    public Selection selection;

    public TimedEntry(String name) {
        this.name = name;
    }

    public boolean isActive() { return true; }
    public void reset() {}

    public long getTimeout() { return timeout; }
    public void setTimeout(long timeout) { this.timeout = timeout; }

    public long getDuration() { return duration; }
    public void setDuration(long duration) { this.duration = duration; }
}
