/*
 * Extends Weapon's firing with two effects. Each fire stores the shooter's facing and fetches the
 * sprite icon again, then, unless detail is LOW, spawns a ShellParticle whose velocity, angle and
 * spin are derived from the shooter. draw paints the icon at 30% alpha, scaled by the stored
 * facing, before Weapon's own drawing. Until the first fire, facing is 0.
 */
package unnamed;

/**
 * A weapon that ejects a shell casing when it fires.
 */
public class EjectingWeapon extends Weapon {
    private String       spriteTexture;
    private String       shellTexture;
    private Icon icon;

    private float        facing;

    /**
     * typeName is also the texture looked up on every shot, the shellTexture argument names the
     * particle texture, and icon is the image drawn by draw.
     */
    public EjectingWeapon(GameInstance world, String name, String typeName, String shellTexture, String icon, int bulletDamage, Duration reloadTime) {
        super(world, typeName, bulletDamage, reloadTime);
        setName(name);

        this.spriteTexture = typeName;
        this.shellTexture = shellTexture;
        this.icon = world.getGameContext().getIcon(icon);
    }

    @Override
    public void fire(Mover source, Vec2 spread, Vec2 projectile, Vec2 projectileNormal, Vec2 projectileStart, float fractionUsed) {
        super.fire(source, spread, projectile, projectileNormal, projectileStart, fractionUsed);

        // Stored for draw, where it multiplies both scale axes; a facing of -1 would draw the icon
        // at scale (-2, -1), mirrored on both axes.
        facing = source.getFacing();
        // The icon is looked up again on every shot, by the typeName given to the constructor.
        sprite = getWorld().getGameContext().getIcon(spriteTexture);

        // Shells are only spawned when rendering above low detail
        if (getWorld().getOptions().getDisplaySettings().getDetailLevel() != DetailLevel.LOW)
            spawnShell(source);
    }

    /**
     * Handed to each ShellParticle's constructor along with the shell icon.
     */
    private static final Duration ejectSpeed = Units.seconds(1.9f);
    private void spawnShell(Mover source) {
        ShellParticle shell = new ShellParticle(getWorld().getGameContext().getIcon(shellTexture), ejectSpeed);
        shell.getPosition().set(getPosition());
        
        boolean facingLeft = source.isFacingLeft();
        
        // These are exact class checks: RearWeapon and TailGunnerWeapon reverse the ejection side,
        // and their subclasses don't count.
        boolean inverted = getClass() == RearWeapon.class || getClass() == TailGunnerWeapon.class;
        boolean flipped = !facingLeft;
        if(inverted) flipped = !flipped;
        
        // Traced: facing right and not inverted gives flipped true, so angle is getAngle() + 90;
        // facing left gives + 270; an inverted class swaps the two.
        float angle = getAngle() + (flipped ? 90f : 270f);
        float offset = 3.5f;
        // The shell keeps 85% of the shooter's velocity plus 3.5 along the side angle; a shooter
        // velocity of (10, 0) gives x = 8.5 + 3.5 × cos(angle).
        shell.getVelocity().set(source.getVelocity().x * 0.85f + Geometry.cos(angle) * offset,
                          source.getVelocity().y * 0.85f + Geometry.sin(angle) * offset);
        shell.setAngle(getAngle());
        // Non-inverted shells start 15 units back along the weapon's angle; inverted ones start at
        // the weapon's position itself.
        if(!inverted) {
            shell.getPosition().x -= Geometry.cos(getAngle()) * (15);
            shell.getPosition().y -= Geometry.sin(getAngle()) * (15);            
        }

        float force = 15f;

        // Spin is 15, or -15 when the shooter faces left.
        if(facingLeft) 
            force = -force;
        
        shell.setSpin(force);
        
        getWorld().getParticles().add(shell);
    }
    
    @Override
    public void draw(float deltaT) {
        RenderState.push();
        RenderState.scale(2 * facing, 1 * facing);
        RenderState.translate(-icon.getWidth() + 4, -icon.getHeight() / 2);
        RenderState.setColor(1f, 1f, 1f, 0.3f);
        icon.draw();
        RenderState.pop();
        // The colour is set back to white after pop so super.draw doesn't draw with the 0.3 alpha.
        RenderState.setColor(Color2.WHITE);
        
        super.draw(deltaT);
    }
}
