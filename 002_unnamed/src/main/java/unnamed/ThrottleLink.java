/*
 * A link that is never active or blocked and accepts players only beyond distance 30. Its only
 * state value is the host's throttle, in the range 0 to 600.
 */
package unnamed;

class ThrottleLink extends LinkBase
{

    final Host host;

    public ThrottleLink(Host host, Host linkHost)
    {
        super(linkHost);
        this.host = host;
    }

    @Override
    public boolean isActive()
    {
        return false;
    }

    @Override
    public boolean accepts(Player player, int distance)
    {
        // Accepts only when distance is above 30; 30 itself is rejected.
        if (distance > 30)
        {
            return true;
        } else
        {
            return false;
        }
    }

    @Override
    public boolean isBlocked(int slot)
    {
        return false;
    }

    @Override
    public void write(DataOutput out)
    {
    }

    @Override
    public void readState(DataInput in)
    {
    }

    @Override
    public void writeState(DataOutput out)
    {
        out.writeRanged(0, 600, host.throttle);
    }

    /**
     * A received value replaces the host's throttle only if it is not larger or the host's
     * sendCount is not positive. With throttle 100, receiving 50 gives 50, while receiving 200
     * with sendCount 3 keeps 100. Then a throttle of 0 enables throttling, and a positive value
     * while unthrottled disables it, with the throttle saved and restored around disableThrottle.
     */
    @Override
    public void readStateValue(DataInput in)
    {
        int received = in.readRanged(0, 600);
        if (received <= host.throttle || host.sendCount <= 0)
        {
            host.throttle = received;
        }
        if (host.throttle == 0 && host.throttled)
        {
            host.enableThrottle();
            return;
        }
        if (host.throttle > 0 && !host.throttled)
        {
            int adopted = host.throttle;
            host.disableThrottle();
            host.throttle = adopted;
            return;
        } else
        {
            return;
        }
    }
}
