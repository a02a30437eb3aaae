package unnamed;

import java.io.File;

/**
 * A map open in the editor: its file (null for a new map) and its level data, read in the level
 * format (LevelInfo.FORMAT) that MapExporter writes.
 */
public class EditorDocument {
    private final File file;
    private final LevelInfo mapData;

    public EditorDocument(File file) {
        this.file = file;
        mapData = file == null ? new LevelInfo() : (LevelInfo) SettingsSaver.load(file, LevelInfo.FORMAT);
    }

    public File getFile() {
        return file;
    }

    public LevelInfo getMapData() {
        return mapData;
    }
}
