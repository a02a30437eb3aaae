package unnamed;

/**
 * Link whose only synchronised state is the host's throttle value, range 0 to 600.
 */
class ThrottleLink extends LinkBase
{

    final Host host;

    public ThrottleLink(Host host, Host host1)
    {
        super(host1);
        this.host = host;
    }

    @Override
    public boolean isActive()
    {
        return false;
    }

    @Override
    public boolean accepts(Player player, int j)
    {
        // Accepts only when j is above 30; 30 itself is rejected.
        if (j > 30)
        {
            return true;
        } else
        {
            return false;
        }
    }

    @Override
    public boolean isBlocked(int j)
    {
        return false;
    }

    @Override
    public void write(DataOutput dataoutput)
    {
    }

    @Override
    public void readState(DataInput datainput)
    {
    }

    @Override
    public void writeState(DataOutput dataoutput)
    {
        dataoutput.writeRanged(0, 600, host.throttle);
    }

    @Override
    public void readStateValue(DataInput datainput)
    {
        int j = datainput.readRanged(0, 600);
        // A received value is adopted only if it does not raise the throttle, or when sendCount is
        // zero or below.
        if (j <= host.throttle || host.sendCount <= 0)
        {
            host.throttle = j;
        }
        if (host.throttle == 0 && host.throttled)
        {
            host.enableThrottle();
            return;
        }
        if (host.throttle > 0 && !host.throttled)
        {
            // disableThrottle may alter host.throttle, so the adopted value is saved and restored
            // around the call.
            int k = host.throttle;
            host.disableThrottle();
            host.throttle = k;
            return;
        } else
        {
            return;
        }
    }
}
