package unnamed;

import java.io.File;
import java.util.List;

/**
 * Writes a map as a level the game loads (LevelSource): each shape is tessellated into the
 * triangles the level keeps, the level file goes where it was asked for (LevelInfo.FORMAT) and its
 * 64x64 PNG thumbnail beside it, with the same name.
 */
public class MapExporter {
    public void export(LevelInfo map, int levelIndex, File file) {
        EditorWindow.log.info("Exporting layer " + levelIndex + " of " + map.getName() + " to " + file);
        List shapes = map.getGeometry();
        for (int i = 0; i < shapes.size(); i++) {
            ColorList shape = (ColorList) shapes.get(i);
            shape.triangles = Tessellator.tessellate((Vec2[]) shape.getPoints().toArray(new Vec2[shape.size()]));
        }
        SettingsSaver.save(file, map, LevelInfo.FORMAT);
        ImageSaver.saveImage(map, FileUtils.changeExtension(file.getAbsoluteFile(), "png"));
    }
}
