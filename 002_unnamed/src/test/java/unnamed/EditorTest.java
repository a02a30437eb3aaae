/*
 * Exercises the map editor end to end, and the geometry helpers it relies on. The first test adds
 * a shape in an EditorPanel and selects and drags it with synthetic mouse events. It then exports
 * the shape with MapExportTask into a temporary directory and reads the XML back through
 * LevelSource and LevelInfo, as the game would. It checks the moved point, its colour, the
 * triangle count and a 64 by 64 PNG thumbnail. The second test checks that a self-crossing quad is
 * refused, that a degenerate outline is not simple, and that a concave U splits into positive
 * triangles whose areas add up to its own.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.List;

import javax.swing.JDialog;

import org.junit.Test;

/**
 * The map editor: a shape added and moved with the handles in the map view, exported and read back
 * through the game's level code with its thumbnail; the geometry check and the tessellation.
 */
public class EditorTest {
    /**
     * Converts map coordinates to panel pixels: a 10-pixel margin, x scaled, and y measured up
     * from the bottom edge so that map y grows upward. Every event carries button 1 held.
     */
    static void mouse(EditorPanel panel, int id, float mapX, float mapY) {
        int x = 10 + Math.round(mapX * panel.scale()), y = panel.getHeight() - 10 - Math.round(mapY * panel.scale());
        panel.dispatchEvent(new MouseEvent(panel, id, 0, InputEvent.BUTTON1_DOWN_MASK, x, y, 1, false, MouseEvent.BUTTON1));
    }

    @Test
    public void shapeMovedByHandlesExportsALevelTheGameLoads() throws Exception {
        MapEditor project = new MapEditor();
        project.setEditorContext(new EditorDocument(null));
        EditorPanel panel = new EditorPanel(project);
        panel.setSize(1020, 520);
        panel.addShape();
        ColorList shape = (ColorList) project.getEditorContext().getMapData().getGeometry().get(0);
        Color2 corner = ((ColoredPoint) shape.getPoints().get(2)).getColor();
        // A press and release on the shape's third point selects the whole shape.
        mouse(panel, MouseEvent.MOUSE_PRESSED, 1000, 500);
        mouse(panel, MouseEvent.MOUSE_RELEASED, 1000, 500);
        assertTrue(project.getSelection().contains(shape));
        mouse(panel, MouseEvent.MOUSE_PRESSED, 1000, 500);
        // Press, drag and release on the selection move it; the final position of the third point
        // is checked below.
        mouse(panel, MouseEvent.MOUSE_DRAGGED, 1203, 396);
        mouse(panel, MouseEvent.MOUSE_RELEASED, 1203, 396);
        // moved by whole grid cells, its colours kept
        ColoredPoint moved = (ColoredPoint) shape.getPoints().get(2);
        assertEquals(1300f, moved.x, 0f);
        assertEquals(500f, moved.y, 0f);
        assertSame(corner, moved.getColor());

        File dir = Files.createTempDirectory("editor").toFile();
        File file = new File(dir, "maps/made.xml");
        // run is called directly, so the export finishes on this thread before the file is read.
        new MapExportTask(project, new JDialog(), file).run();
        ByteCollector out = new ByteCollector();
        // The exported file takes the same write-then-serialize path as a level sent to a client.
        LevelSource.load(file).write(out);
        LevelInfo level = new LevelInfo();
        level.serialize(new PacketBuffer(out.toByteArray()));
        ColorList loaded = (ColorList) level.getGeometry().get(0);
        assertEquals(1300f, ((Vec2) loaded.getPoints().get(2)).x, 0f);
        assertEquals(corner.blue, loaded.getColors()[2].blue, 0.01f);
        // Six indices make two triangles, which is 3 * (n - 2) for a four-point shape.
        assertEquals(6, loaded.triangles.length);
        BufferedImage thumbnail = ImageSaver.loadImage(new File(dir, "maps/made.png"));
        assertEquals(64, thumbnail.getWidth());
        assertEquals(64, thumbnail.getHeight());
    }

    @Test
    public void crossingShapeRefusedAndConcaveShapeCovered() {
        try {
            // The points (0,0), (100,100), (100,0) and (0,100) form a bow-tie whose edges cross.
            Tessellator.tessellate(Vec2.of(0, 0, 100, 100, 100, 0, 0, 100));
            assertTrue("a crossing shape was tessellated", false);
        } catch (IllegalArgumentException e) {
            assertEquals("The shape crosses itself.", e.getMessage());
        }
        // The third point lies on the first edge, so the outline touches itself.
        assertFalse(GeometryValidator.isSimple(Vec2.of(0, 0, 100, 0, 50, 0, 50, 50)));
        // a U, clockwise: its triangles lie inside and cover its area once
        Vec2[] u = Vec2.of(0, 0, 0, 300, 100, 300, 100, 100, 200, 100, 200, 300, 300, 300, 300, 0);
        int[] t = Tessellator.tessellate(u);
        // A simple polygon of n points splits into n - 2 triangles of 3 indices each, so these 8
        // points give 18 indices.
        assertEquals(3 * (u.length - 2), t.length);
        float area = 0;
        for (int i = 0; i < t.length; i += 3) {
            // side is halved, so it is taken as twice the signed area; a positive value for every
            // triangle means none is flipped.
            float a = GeometryValidator.side(u[t[i]], u[t[i + 1]], u[t[i + 2]]) / 2;
            assertTrue(a > 0);
            area += a;
        }
        // The 300 by 300 square less the 100 by 200 notch: 90000 - 20000 = 70000.
        assertEquals(300 * 300 - 100 * 200, area, 0.01f);
    }
}
