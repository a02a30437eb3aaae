package unnamed;

/**
 * The world's part built from a level's PowerupSpawner (ConstructorRegistry): it spawns the power-ups of its PowerupSpawner.
 */
public class PowerupSpawnerEntity extends Component2 {
    private final PowerupSpawner powerupSpawner;

    public PowerupSpawnerEntity(GameWorld world, PowerupSpawner powerupSpawner) {
        this.powerupSpawner = powerupSpawner;
    }

    public PowerupSpawner getPowerupSpawner() {
        return powerupSpawner;
    }
}
