package unnamed;

/**
 * The world's part built from a level's Mine (ConstructorRegistry): it lies where its Mine is placed.
 */
public class MineEntity extends Component2 {
    private final Mine mine;

    public MineEntity(GameWorld world, Mine mine) {
        this.mine = mine;
    }

    public Mine getMine() {
        return mine;
    }
}
