/*
 * A projectile that spins and pulses a plasma icon while it flies, then hits enemy ships and
 * turrets near where it detonates. update turns the spin by 15 a tick and resets the sway
 * oscillator; render interpolates that spin with partialTick and scales the icon from the sway, a
 * base of .2 and the flight progress. detonate may add a blast effect, then, if the source's team
 * has enemies, queries players and turrets within 100 of the grenade and passes each result to
 * applyEmpTo, which adds an EMP effect and a beam for every target that passes its team and
 * distance checks.
 */
package unnamed;

import java.util.List;

public class EmpGrenade extends Projectile {
  private static final Duration LIFETIME = Units.seconds(.75f);

  /**
   * One fifth of LIFETIME in whole ticks, using integer division, so the sway repeats several
   * times over one flight.
   */
  private static final Duration SWAY_PERIOD = new Duration(LIFETIME.ticks() / 5);

  public EmpGrenade(final GameInstance game) {
    super(
        game,
        "planes/loopy/emp_grenade.poly",
        20,
        LIFETIME);
    loadSound("planes/loopy/emp_fire.wav", soundVolume, soundRange);
  }

  private float angle = 0;

  @Override
  public void update() {
    super.update();
    sway.reset();
    // Advanced once per tick; render adds 15 * partialTick on top, so the spin moves smoothly
    // between ticks.
    angle += 15;
  }

  private Oscillator sway = new SwayOscillator(-90, -.2f, .2f, SWAY_PERIOD);

  @Override
  public void render(final float partialTick) {
    super.render(partialTick);
    RenderState.push();
    final Icon plasma = game().getGameContext().getIcon("planes/loopy/plasma.png");
    RenderState.push();
    RenderState.rotate(angle + (15 * partialTick));
    // The scale sums the sway value, a base of .2 and the progress; with sway 0 and progress .5 it
    // is 0 + .2 + .5 = .7, so the icon grows as the flight goes on.
    RenderState.scale(
        sway.valueAt(partialTick) + .2f
            + (1f * getProgress(partialTick)));
    // Shifting by half the icon's size puts its middle at the origin, so the rotation and scale
    // above pivot about the grenade's position.
    RenderState.translate(-plasma.getWidth() / 2, -plasma.getHeight() / 2);
    plasma.draw();
    RenderState.pop();
    RenderState.pop();
  }

  @Override
  public void detonate() {
    // Only the host spawns the blast effect, and only when isPointVisible reports the point within 140.
    if (game().isStandalone() && game().isPointVisible(getPosition().x, getPosition().y, 140)) {
      final BlastEffect blast = new BlastEffect(
          game(),
          game().getEntityIndex(),
          getPosition(),
          getSource(),
          100);
      game().getEntityIndex().add(blast);
    }

    // With no enemies of the source's team there is nothing to hit, so the area query is skipped;
    // the blast effect above has already been added.
    if (!game().getEntityIndex().hasEnemies(getSource().getTeam())) {
      return;
    }

    final EntityIndex index = game().getEntityIndex();
    final Vec2 position = getPosition();
    // The query radius of 100 matches the 100 limit of the distance check in applyEmpTo.
    final List<Component2> list = index.query(
        (int) position.x, (int) position.y,
        100,
        TargetMask.PLAYERS | TargetMask.TURRETS);
    for (final Component2 component : list) {
      applyEmpTo(position, component);
    }
  }

  private void applyEmpTo(final Vec2 position, final Component2 component) {
    // Only a component with the PLAYERS bit that is also a Mover counts as a ship; any other
    // component falls through to the turret branch.
    if ((component.getMask() & TargetMask.PLAYERS) != 0 && component instanceof Mover) {
      final Mover ship = (Mover) component;
      // Ships on the source's own team are left alone.
      if (ship.getTeam() != getSource().getTeam()) {
        // The ship is hit only if Geometry.distance returns less than 100.
        if (Geometry.distance(position, ship.getPosition()) < 100) {
          final EmpEffect effect = new EmpEffect(game(), getSource().getTeam(), ship,
              EffectKind.PLAYER, 30);
          game().getParticles().add(effect);

          // The distance is measured again here and passed to the beam.
          final float distance = Geometry.distance(position, ship.getPosition());
          final EmpBeam beam = new EmpBeam(game(), getSource(), ship, 1, distance);
          game().getParticles().add(beam);
        }
      }
    } else
      if ((component.getMask() & TargetMask.TURRETS) != 0 && component instanceof TurretEntity) {
        final TurretEntity turret = (TurretEntity) component;
        // make sure the turret doesn't belong to me.
        if (!getSource().getInfo().equals(turret.getOwner())) {
          if (Geometry.distance(position, turret.getPosition()) < 100) {
            final EmpEffect effect = new EmpEffect(
                game(), getSource().getTeam(), turret, EffectKind.ENEMY, 30);
            game().getParticles().add(effect);

            final float distance = Geometry.distance(position, turret.getPosition());
            final EmpBeam beam = new EmpBeam(game(), getSource(), turret, 1, distance);
            game().getParticles().add(beam);
          }
        }
      }
  }
}
