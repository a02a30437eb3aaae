package unnamed;

/**
 * Told by a PathGuide how the followed plane does on its path.
 */
public interface PathListener {

    void onHoopCollected(Hoop hoop);

    void onPathExit();

    void onPathComplete();
}
