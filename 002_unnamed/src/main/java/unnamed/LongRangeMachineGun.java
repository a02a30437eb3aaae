package unnamed;

/**
 * Long range machine gun that pushes its owner back after each shot.
 */
class LongRangeMachineGun extends Physics {
	float lastAngle;
	
	/** Receives the recoil */
	final WeaponSpec weapon;

	
	public LongRangeMachineGun(WeaponSpec weapon, GameInstance game) {
		super(game, weapon, weapon.world, WeaponSpec.FIRE_EFFECT, 630.0f, WeaponSpec.IMPACT_EFFECT, 23.0f);
		this.weapon = weapon;
		
		setName("Long Range Machine Gun - fires accurate, controlled bursts");
	}
	
	
	/**
	 * Stores the computed angle for the recoil.
	 * {@inheritDoc}
	 */
	@Override
	protected float computeSpread(Vec2 start, Vec2 end, float innerSpread) {
		// Cached for applyRecoil; the angle stays 0 until the first spread is computed.
		lastAngle = super.computeSpread(start, end, innerSpread);
		return lastAngle;
	}
	
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public Projectile createProjectile() {
		return new BulletProjectile(getPlayer());
	}
	
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public void applyRecoil() {
		super.applyRecoil();

		float factor = -1.56f;				
		// The negative factor pushes away from the shot; an angle of 0 gives (0, -1.56).
		float recoilX = Geometry.sin(lastAngle) * factor;
		float recoilY = Geometry.cos(lastAngle) * factor;
		weapon.applyImpulse(recoilX, recoilY);
		// Reset only after the impulse is applied.
		weapon.owner.reset();
	}
	
}
