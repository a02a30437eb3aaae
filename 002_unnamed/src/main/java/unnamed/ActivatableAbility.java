package unnamed;

/**
 * Shows a hint after a number of available ticks. Each time the hint is shown, the wait is scaled
 * by the factor and kept between the charge and cooldown ticks.
 */
abstract class ActivatableAbility {
    private int chargeTime;
    private int cooldownTime;
    private float speedFactor;
    private int remainingTime;
    private int elapsed;
    private boolean active;
    final AbilityOwner owner;

    public ActivatableAbility(AbilityOwner abilityOwner, Duration minDelay, Duration maxDelay, float factor) {
        this.owner = abilityOwner;
        this.chargeTime = Math.round(minDelay.ticks());
        this.cooldownTime = Math.round(maxDelay.ticks());
        this.speedFactor = factor;
        this.remainingTime = this.chargeTime;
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
            if (this.elapsed >= this.remainingTime && this.owner.canShowHint()) {
                this.active = true;
                this.owner.showHint(this.getDescription());
                // Example: charge 100, cooldown 400 and factor 2 give waits of 100, 200, 400, 400.
                this.remainingTime = Geometry.clamp(Math.round((float)this.remainingTime * this.speedFactor), this.chargeTime, this.cooldownTime);
            }
        }
    }

    public abstract String getDescription();

    public abstract boolean isAvailable();
}
