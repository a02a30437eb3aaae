package unnamed;

/**
 * An EMP on a plane: its controls are locked for the time (ticks), then given back. On a turret:
 * its gun stays unloaded for the time.
 */
public class EmpEffect extends Particle {
    private final Component2 target;
    private int ticks;

    public EmpEffect(GameInstance game, Team team, Component2 target, EffectKind kind, int ticks) {
        this.target = target;
        this.ticks = ticks;
        if (target instanceof Mover) {
            ((Mover) target).lockControls();
            getPosition().set(((Mover) target).getPosition());
        } else if (target instanceof TurretEntity) {
            getPosition().set(((TurretEntity) target).getPosition());
        }
    }

    public void update() {
        if (target instanceof Mover) {
            getPosition().set(((Mover) target).getPosition());
        } else if (target instanceof TurretEntity) {
            ((TurretEntity) target).getItem().reset();
        }
        if (--ticks <= 0 && !isRemoved()) {
            if (target instanceof Mover) {
                ((Mover) target).unlockControls();
            }
            remove();
        }
    }
}
