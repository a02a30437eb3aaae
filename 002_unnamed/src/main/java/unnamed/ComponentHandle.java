package unnamed;

/**
 * Refers to a world component by its index in the game's WorldStore, so it can be saved and
 * resolved again against the game.
 */
public class ComponentHandle {
    private final int id;

    public ComponentHandle(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public Object resolve(GameInstance game) {
        return game.getWorldStore().get(id);
    }
}
