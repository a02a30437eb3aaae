package unnamed;

/**
 * Something an AI plane steers round: another plane.
 */
public class Obstacle {
    final Mover body;

    public Obstacle(Mover body) {
        this.body = body;
    }
}
