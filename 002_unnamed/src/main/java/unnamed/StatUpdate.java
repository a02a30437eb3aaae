package unnamed;

/**
 * A computed achievement stat; the id names the rule that computes it (GameInstance).
 */
public class StatUpdate extends StatType {
    private final int id;

    public StatUpdate(String name, int id) {
        super(name);
        this.id = id;
    }

    public int getId() {
        return id;
    }
}
