/*
 * A hint ability that tells the player which key fires the primary weapon, and counts as available
 * only while that key is not held down.
 */
package unnamed;

class FireWeaponHint extends ActivatableAbility {

	final AbilityOwner ship;
	private final GameInstance game;

	FireWeaponHint(AbilityOwner ship, Duration chargeTime, Duration cooldownTime, float radius, GameInstance game) {
		super(ship, chargeTime, cooldownTime, radius);
		this.ship = ship;
		this.game = game;
	}

	@Override
	public String getDescription() {

		return "Press " + ship.controls.firePrimary.getDisplayName() + " to fire your primary weapon.";
	}


	@Override
	public boolean isAvailable() {
		return !game.getInput().isDown(ship.controls.firePrimary);
	}
}
