package unnamed;

class FireWeaponHint extends ActivatableAbility {

	final AbilityOwner ship;
	private final GameInstance player;

	FireWeaponHint(AbilityOwner ability, Duration chargeTime, Duration cooldownTime, float radius, GameInstance player) {
		super(ability, chargeTime, cooldownTime, radius);
		this.ship = ability;
		this.player = player;
	}

	@Override
	public String getDescription() {

		return "Press " + ship.controls.firePrimary.getDisplayName() + " to fire your primary weapon.";
	}


	@Override
	public boolean isAvailable() {
		// The hint is offered only while primary fire isn't held, so it goes away once the player
		// fires.
		return !player.getInput().isDown(ship.controls.firePrimary);
	}
}
