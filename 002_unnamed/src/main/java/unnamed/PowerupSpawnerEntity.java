package unnamed;

/**
 * The world's part built from a level's PowerupSpawner (ConstructorRegistry): it spawns the power-ups of its PowerupSpawner.
 * Every spawnTime seconds the next of its power-ups lies at its position (without neverFade it replaces one not taken);
 * a plane of its team that flies through takes it and gets its effect.
 */
public class PowerupSpawnerEntity extends Component2 {
    /** How near a plane must come to take the power-up. */
    static final float PICKUP_RADIUS = 16f;

    private final PowerupSpawner powerupSpawner;
    private AnimationBase powerup;
    private int next;
    private float ticks;

    public PowerupSpawnerEntity(GameWorld world, PowerupSpawner powerupSpawner) {
        this.powerupSpawner = powerupSpawner;
    }

    public PowerupSpawner getPowerupSpawner() {
        return powerupSpawner;
    }

    /** The power-up lying there, or null. */
    public AnimationBase getPowerup() {
        return powerup;
    }

    /** One tick: spawns the next power-up when its time has come. */
    public void update() {
        if (!powerupSpawner.isEnabled() || powerupSpawner.getPowerups().isEmpty()
                || (powerup != null && powerupSpawner.isNeverFade())
                || ++ticks < Units.seconds(powerupSpawner.getSpawnTime()).ticks()) {
            return;
        }
        ticks = 0;
        powerup = PowerUpType.createPowerUp(null, (PowerUpType) powerupSpawner.getPowerups().get(next++ % powerupSpawner.getPowerups().size()));
    }

    /** A plane of its team flying through takes the power-up lying there: true then. */
    public boolean pickUp(Mover plane) {
        PowerupType team = powerupSpawner.getTeam();
        if (powerup == null || !plane.isAlive() || (team != PowerupType.NONE && plane.getTeam() != Team.byIndex(team.ordinal() - 1))
                || Geometry.distance(plane.getPosition(), powerupSpawner.getPosition()) > PICKUP_RADIUS + plane.getRadius()) {
            return false;
        }
        plane.takePowerup(PowerUpType.fromEntityClass(powerup.getClass()));
        powerup = null;
        return true;
    }
}
