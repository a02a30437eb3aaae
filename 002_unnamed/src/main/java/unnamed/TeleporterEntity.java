package unnamed;

/**
 * The world's part built from a level's Teleporter (ConstructorRegistry): it stands where its Teleporter is placed.
 */
public class TeleporterEntity extends Component2 {
    private final Teleporter teleporter;

    public TeleporterEntity(GameWorld world, Teleporter teleporter) {
        this.teleporter = teleporter;
    }

    public Teleporter getTeleporter() {
        return teleporter;
    }
}
