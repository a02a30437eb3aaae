/*
 * Shows a hint naming the key bound to the secondary ability. It stays available until the play
 * screen's hint state records that ability as used, after which the base class hides the hint.
 */
package unnamed;

class SecondaryAbility
extends ActivatableAbility {
    final AbilityOwner abilityOwner;
    private final GameInstance client;

    SecondaryAbility(AbilityOwner abilityOwner, Duration minDelay, Duration maxDelay, float factor, GameInstance gameInstance) {
        super(abilityOwner, minDelay, maxDelay, factor);
        this.abilityOwner = abilityOwner;
        this.client = gameInstance;
    }

    @Override
    public String getDescription() {
        return "Press " + this.abilityOwner.controls.fireSecondary.getDisplayName() + " to activate your secondary ability.";
    }

    @Override
    public boolean isAvailable() {
        return !this.client.getScreenManager().getPlayScreen().getHintState().secondaryAbilityUsed;
    }
}
