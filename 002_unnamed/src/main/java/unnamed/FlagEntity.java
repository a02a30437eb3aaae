/*
 * A flag with its own copy of a level flag's rule values, which the overridden getters return,
 * plus a dead state. The values are set only at construction, and kill sets dead, which nothing
 * here clears again.
 */
package unnamed;

public class FlagEntity extends Flag {
  private int count;

  private boolean enabled;

  private int radius;

  private int speed;

  private int damage;

  private boolean hidden;

  private boolean dead;

  protected FlagEntity(final InputState input,
      final int count,
      final boolean enabled,
      final int radius,
      final int speed,
      final int damage,
      final boolean hidden) {
    // The superclass gets a fresh Vec2 and -1; the public constructor then copies the level flag's
    // coordinates into that same vector.
    super(new Vec2(), -1);
    this.count = count;
    this.enabled = enabled;
    this.radius = radius;
    this.speed = speed;
    this.damage = damage;
    this.hidden = hidden;
  }

  /** The flag placed in the level, with its rules. */
  public FlagEntity(final GameWorld world, final Flag flag) {
    this(null, flag.getCount(), flag.isEnabled(), flag.getRadius(), flag.getSpeed(), flag.getDamage(), flag.isHidden());
    getPosition().set(flag.getPosition().x, flag.getPosition().y);
  }

  @Override
  public int getCount() {
    return count;
  }

  @Override
  public boolean isEnabled() {
    return enabled;
  }

  @Override
  public int getRadius() {
    return radius;
  }

  @Override
  public int getSpeed() {
    return speed;
  }

  @Override
  public int getDamage() {
    return damage;
  }

  @Override
  public boolean isHidden() {
    return hidden;
  }

  @Override
  public boolean isDead() {
    return dead;
  }

  @Override
  public void kill() {
    // From this call on, isDead returns true for this entity.
    dead = true;
  }
}
