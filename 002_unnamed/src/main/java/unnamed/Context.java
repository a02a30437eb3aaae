package unnamed;

/**
 * What the objects of a level reach of the game around them: the level's blocks.
 */
public class Context {
    private final Blocks blocks = new Blocks();

    public Blocks getBlocks() {
        return blocks;
    }

    /** The blocks of the level, laid on a grid. */
    public static class Blocks {
        private final Grid grid = new Grid();

        public Grid getGrid() {
            return grid;
        }
    }

    /** A move on the block grid: the cell it runs from and the cell it runs to. */
    public static class Grid {
        private int from = -1;
        private int to = -1;

        public void setPosition(int from, int to) {
            this.from = from;
            this.to = to;
        }

        public int getFrom() {
            return from;
        }

        public int getTo() {
            return to;
        }
    }
}
