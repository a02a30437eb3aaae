package unnamed;

/**
 * A plane's secondary device. Using it (reset) starts its recharge; it is ready again when the
 * recharge has run.
 */
public class Gadget extends Component2 {
    private final Timer recharge;

    public Gadget(Duration rechargeTime) {
        recharge = new Timer(rechargeTime, true);
    }

    public boolean isReady() {
        return recharge.isExpired();
    }

    /** Called each tick. */
    public void update() {
        recharge.tick();
    }

    @Override
    public void reset() {
        recharge.reset();
    }
}
