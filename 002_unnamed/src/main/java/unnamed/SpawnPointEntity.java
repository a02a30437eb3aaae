package unnamed;

/**
 * The world's part built from a level's SpawnPoint (ConstructorRegistry): it makes its spawn point one of the world's, where planes of its team enter.
 */
public class SpawnPointEntity extends Component2 {
    private final SpawnPoint spawnPoint;

    public SpawnPointEntity(GameWorld world, SpawnPoint spawnPoint) {
        this.spawnPoint = spawnPoint;
        world.getSpawnPoints().add(spawnPoint);
    }

    public SpawnPoint getSpawnPoint() {
        return spawnPoint;
    }
}
