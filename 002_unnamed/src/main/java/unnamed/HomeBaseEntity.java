package unnamed;

/**
 * The world's part built from a level's HomeBase (ConstructorRegistry): it stands where its HomeBase is placed.
 */
public class HomeBaseEntity extends Component2 {
    private final HomeBase homeBase;

    public HomeBaseEntity(GameWorld world, HomeBase homeBase) {
        this.homeBase = homeBase;
    }

    public HomeBase getHomeBase() {
        return homeBase;
    }
}
