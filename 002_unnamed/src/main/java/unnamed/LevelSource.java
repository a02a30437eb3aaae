package unnamed;

import java.io.File;

/**
 * The level a game is played on, as loaded from its file (LevelInfo.FORMAT): it writes the level
 * into the level data a server sends (LevelDataPacket). It draws nothing over the world.
 */
public class LevelSource {
    private final LevelInfo info;

    public LevelSource(LevelInfo info) {
        this.info = info;
    }

    /** Reads a level file; throws when it cannot. */
    public static LevelSource load(File file) {
        return new LevelSource((LevelInfo) SettingsSaver.load(file, LevelInfo.FORMAT));
    }

    public LevelInfo getInfo() {
        return info;
    }

    public void write(ByteCollector out) throws Exception {
        info.serialize(out);
    }

    /** Whether the observer sees the body: the level holds nothing that blocks the view. */
    public boolean hasLineOfSight(Mover observer, Body body) {
        return true;
    }

    public void render(float delta) {
    }
}
