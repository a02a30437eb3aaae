package unnamed;

/**
 * Shows a hint after a number of available ticks. Each time the hint is shown, the wait is scaled
 * by the factor and kept between the shortest and the longest wait.
 */
abstract class ActivatableAbility {
    private int minWait;
    private int maxWait;
    private float waitFactor;
    private int currentWait;
    private int elapsed;
    private boolean active;
    final AbilityOwner owner;

    public ActivatableAbility(AbilityOwner abilityOwner, Duration minDelay, Duration maxDelay, float factor) {
        this.owner = abilityOwner;
        this.minWait = Math.round(minDelay.ticks());
        this.maxWait = Math.round(maxDelay.ticks());
        this.waitFactor = factor;
        this.currentWait = this.minWait;
        this.elapsed = 0;
    }

    public void update() {
        // While unavailable, the counter restarts and any shown hint is hidden.
        if (!this.isAvailable()) {
            this.elapsed = 0;
            if (this.active) {
                this.active = false;
                this.owner.hideHint();
            }
        } else if (!this.active) {
            ++this.elapsed;
            if (this.elapsed >= this.currentWait && this.owner.canShowHint()) {
                this.active = true;
                this.owner.showHint(this.getDescription());
                // Example: shortest 100, longest 400 and factor 2 give waits of 100, 200, 400, 400.
                this.currentWait = Geometry.clamp(Math.round((float)this.currentWait * this.waitFactor), this.minWait, this.maxWait);
            }
        }
    }

    public abstract String getDescription();

    public abstract boolean isAvailable();
}
