/*
 * Draws the level data of the MapEditor's current editor context, scaled to fit, with map y
 * growing upward and a 10 px margin. A mouse press does one of three things. A right click queues
 * a point for addShape. With a selection, the handles may start a drag. Otherwise the topmost
 * shape under the cursor is selected. Drags add up snapped offsets and move the handles. On
 * release the handles' transform is written into the selected shapes' points. The selection set
 * belongs to the MapEditor and is shared with it.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

/**
 * The map view: the level's name above its shapes on a grid. A click selects a shape; the handles
 * (TransformHandles) round the selection move, scale and rotate it, snapped to the grid
 * (DragSnapper); the side knobs mirror it. A right click adds a point for Add Shape.
 */
public class EditorPanel extends JPanel {
    /**
     * Points snap to multiples of this step, and grid lines are drawn every ten steps (100 map
     * units).
     */
    static final int GRID = 10;
    private final MapEditor project;
    private final TransformHandles handles = new TransformHandles();
    private final JTextField name = new JTextField();
    /**
     * Right-clicked points, already snapped, that wait for addShape; addShape empties the list.
     */
    private final List pending = new ArrayList();
    /**
     * Sum of the snapper's deltas since the press; it is added to dragStart to give the handles'
     * position.
     */
    private final Point moved = new Point();
    private Point dragStart;
    /**
     * The snapper takes the view's current scale and the grid step from the panel.
     */
    private final DragSnapper snapper = new DragSnapper() {
        public float getScale() {
            return scale();
        }

        public int getGridSize() {
            return GRID;
        }
    };

    public EditorPanel(MapEditor project) {
        super(new BorderLayout());
        this.project = project;
        add(name, BorderLayout.NORTH);
        name.getDocument().addDocumentListener(new RefreshOnEditListener(this));
        MouseAdapter mouse = new MouseAdapter() {
            public void mousePressed(MouseEvent e) {
                press(e);
            }

            public void mouseDragged(MouseEvent e) {
                // Drags count only while a handle drag is under way; any other drag is ignored.
                if (handles.isDragging()) {
                    Point d = snapper.drag(e);
                    moved.translate(d.x, d.y);
                    // The handles get the press point plus the summed offsets, not the raw mouse
                    // position.
                    handles.drag(new Point(dragStart.x + moved.x, dragStart.y + moved.y));
                    repaint();
                }
            }

            public void mouseReleased(MouseEvent e) {
                release();
            }
        };
        addMouseListener(mouse);
        addMouseMotionListener(mouse);
    }

    private LevelInfo map() {
        // Read anew on each call, so a document set in the context later is used without
        // rebuilding the panel.
        return project.getEditorContext().getMapData();
    }

    /** Takes the level's name from the name field as it is edited. */
    public void refresh() {
        // Runs on each edit of the name field and copies its text into the level as the user
        // types.
        map().setName(name.getText());
        repaint();
    }

    /** Shows the map just opened: its name in the name field, nothing selected. */
    void load() {
        // Cleared first, so no shape of the previous map stays selected.
        project.getSelection().clear();
        name.setText(map().getName());
    }

    float scale() {
        // The largest scale that fits both sides within the margins; the vertical room also loses
        // the name field's height. Example: a 1000x640 panel with a 20 px name field and a
        // 2000x1000 map gives min(980/2000, 600/1000) = 0.49.
        return Math.min((getWidth() - 20f) / map().getWidth(), (getHeight() - name.getHeight() - 20f) / map().getHeight());
    }

    private int screenX(float x) {
        return 10 + Math.round(x * scale());
    }

    private int screenY(float y) {
        // Flips y: map y 0 sits 10 px above the panel's bottom edge and grows upward.
        return getHeight() - 10 - Math.round(y * scale());
    }

    private Point toMap(MouseEvent e) {
        // Inverse of screenX/screenY, rounded to whole map units. Example with scale 0.49 and
        // height 640: a click at (255, 330) maps to (round(245/0.49), round(300/0.49)) = (500,
        // 612).
        return new Point(Math.round((e.getX() - 10) / scale()), Math.round((getHeight() - 10 - e.getY()) / scale()));
    }

    void press(MouseEvent e) {
        Point p = toMap(e);
        // A right click only queues a white, grid-snapped point; the selection and any drag are
        // left untouched.
        if (SwingUtilities.isRightMouseButton(e)) {
            pending.add(new ColoredPoint(snap(p.x), snap(p.y), Color2.WHITE));
            repaint();
            return;
        }
        Set selection = project.getSelection();
        if (!selection.isEmpty()) {
            // A drag can only start when something is selected; whether the press hit a handle is
            // left to the handles and read back through isDragging.
            handles.beginDrag(p);
        }
        if (handles.isDragging()) {
            // Map position of the press; moved restarts at zero, so offsets count from this press.
            dragStart = p;
            moved.setLocation(0, 0);
            snapper.press(e, selection);
            return;
        }
        // Shapes are tested from last to first, so the one painted on top wins. The test uses
        // screen points against screen outlines. A miss on every shape leaves the selection empty.
        selection.clear();
        List shapes = map().getGeometry();
        for (int i = shapes.size() - 1; i >= 0; i--) {
            if (outline((ColorList) shapes.get(i), null).contains(e.getPoint())) {
                selection.add(shapes.get(i));
                handles.setSelection(selection);
                break;
            }
        }
        repaint();
    }

    /** Applies the handles' transform to the selected shapes' points, keeping their colours, and snaps them to the grid. */
    void release() {
        if (!handles.isDragging()) {
            return;
        }
        Set selection = project.getSelection();
        // The bounds are taken once, before any point moves, so every point is transformed about
        // the same centre.
        Bounds b = selectionBounds(selection);
        for (Iterator it = selection.iterator(); it.hasNext();) {
            List points = ((ColorList) it.next()).getPoints();
            for (int i = 0; i < points.size(); i++) {
                Vec2 p = (Vec2) points.get(i);
                Vec2 q = handles.getTransform().apply(p.x, p.y, b.left + b.width() / 2, b.top + b.height() / 2);
                // Points are changed in place, so the shapes in the level's geometry change
                // directly. Each result is snapped to the grid.
                p.set(snap(q.x), snap(q.y));
            }
        }
        handles.endDrag();
        snapper.release();
        // The handles get the selection again once its points have moved.
        handles.setSelection(selection);
        repaint();
    }

    private static Bounds selectionBounds(Set selection) {
        Bounds[] all = new Bounds[selection.size()];
        int i = 0;
        for (Iterator it = selection.iterator(); it.hasNext();) {
            // Each selected item is cast to Selectable, so the selection must hold only such
            // items.
            all[i++] = ((Selectable) it.next()).getBounds();
        }
        return new Bounds(all);
    }

    private static float snap(float v) {
        // Rounds to the nearest multiple of GRID: 47 gives 50, 44 gives 40, and 45 gives 50
        // because Math.round rounds halves up.
        return Math.round(v / GRID) * GRID;
    }

    /** A new shape through the right-clicked points, or a square with a colour per corner in the middle of the map. */
    void addShape() {
        // A copy, so clearing pending below does not empty the list the new shape is built from.
        List points = new ArrayList(pending);
        // Fewer than three points make no polygon, so they are dropped and a 200x200 square is
        // used instead. Example for a 1000x800 map: its corner is snap(400), snap(300) = (400,
        // 300), so it spans 400..600 and 300..500.
        if (points.size() < 3) {
            float x = snap(map().getWidth() / 2 - 100), y = snap(map().getHeight() / 2 - 100);
            points.clear();
            points.add(new ColoredPoint(x, y, new Color2(1f, 0.3f, 0.3f)));
            points.add(new ColoredPoint(x + 200, y, new Color2(0.3f, 1f, 0.3f)));
            points.add(new ColoredPoint(x + 200, y + 200, new Color2(0.3f, 0.3f, 1f)));
            points.add(new ColoredPoint(x, y + 200, new Color2(1f, 1f, 0.3f)));
        }
        pending.clear();
        map().getGeometry().add(new ColorList(points));
        repaint();
    }

    void deleteSelection() {
        // removeAll drops every geometry entry equal to a selected one.
        map().getGeometry().removeAll(project.getSelection());
        project.getSelection().clear();
        repaint();
    }

    /** Tessellates the selected shapes, or all when none is selected; the total of triangles. */
    int tessellate() {
        // A copy of the chosen shapes, taken before any shape is changed.
        List shapes = new ArrayList(project.getSelection().isEmpty() ? map().getGeometry() : project.getSelection());
        int count = 0;
        for (int i = 0; i < shapes.size(); i++) {
            ColorList shape = (ColorList) shapes.get(i);
            // Cleared first, so if Tessellator throws for this shape it is left with no triangles.
            // Shapes before it keep their new triangles, and shapes after it keep their old ones.
            shape.triangles = null;
            shape.triangles = Tessellator.tessellate((Vec2[]) shape.getPoints().toArray(new Vec2[shape.size()]));
            // The array holds three point indices per triangle, so 6 indices count as 2 triangles.
            count += shape.triangles.length / 3;
        }
        return count;
    }

    /**
     * With moving set, each point is previewed under the handles' transform about the centre of
     * those bounds; with null it is drawn where it is stored.
     */
    private java.awt.Polygon outline(ColorList shape, Bounds moving) {
        java.awt.Polygon outline = new java.awt.Polygon();
        for (int i = 0; i < shape.size(); i++) {
            Vec2 p = (Vec2) shape.getPoints().get(i);
            if (moving != null) {
                p = handles.getTransform().apply(p.x, p.y, moving.left + moving.width() / 2, moving.top + moving.height() / 2);
            }
            outline.addPoint(screenX(p.x), screenY(p.y));
        }
        return outline;
    }

    private void box(Graphics g, Bounds b) {
        // The rectangle starts at b.bottom's screen row; since screenY falls as map y grows, its
        // height is positive only when b.top is the smaller map y.
        g.drawRect(screenX(b.left), screenY(b.bottom), screenX(b.right) - screenX(b.left), screenY(b.top) - screenY(b.bottom));
    }

    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        Graphics2D g2 = (Graphics2D) g;
        g.setColor(new Color(40, 40, 48));
        g.fillRect(screenX(0), screenY(map().getHeight()), screenX(map().getWidth()) - screenX(0), screenY(0) - screenY(map().getHeight()));
        g.setColor(new Color(55, 55, 65));
        // One line every 100 map units, from 0 up to the map's width and height.
        for (int x = 0; x <= map().getWidth(); x += GRID * 10) {
            g.drawLine(screenX(x), screenY(0), screenX(x), screenY(map().getHeight()));
        }
        for (int y = 0; y <= map().getHeight(); y += GRID * 10) {
            g.drawLine(screenX(0), screenY(y), screenX(map().getWidth()), screenY(y));
        }
        List shapes = map().getGeometry();
        for (int i = 0; i < shapes.size(); i++) {
            ColorList shape = (ColorList) shapes.get(i);
            java.awt.Polygon outline = outline(shape, null);
            Color2 c = shape.getColor();
            // The shape's colour is filled at half opacity, so the triangle edges and any shapes
            // below stay visible.
            g.setColor(new Color(c.red, c.green, c.blue, 0.5f));
            g2.fill(outline);
            g.setColor(Color.LIGHT_GRAY);
            // Triangle edges appear only after tessellate has run; the indices point into the
            // outline's screen points.
            for (int t = 0; shape.triangles != null && t + 2 < shape.triangles.length; t += 3) {
                g.drawPolygon(new int[] {outline.xpoints[shape.triangles[t]], outline.xpoints[shape.triangles[t + 1]], outline.xpoints[shape.triangles[t + 2]]},
                        new int[] {outline.ypoints[shape.triangles[t]], outline.ypoints[shape.triangles[t + 1]], outline.ypoints[shape.triangles[t + 2]]}, 3);
            }
            g.setColor(Color.WHITE);
            g2.draw(outline);
            Color2[] colors = shape.getColors();
            // One dot per point colour, placed at the outline point with the same index.
            for (int j = 0; j < colors.length; j++) {
                g.setColor(new Color(colors[j].red, colors[j].green, colors[j].blue));
                g.fillOval(outline.xpoints[j] - 4, outline.ypoints[j] - 4, 9, 9);
            }
        }
        g.setColor(Color.CYAN);
        for (int i = 0; i < pending.size(); i++) {
            Vec2 p = (Vec2) pending.get(i);
            g.fillRect(screenX(p.x) - 3, screenY(p.y) - 3, 7, 7);
        }
        Set selection = project.getSelection();
        if (!selection.isEmpty()) {
            g.setColor(Color.ORANGE);
            box(g, selectionBounds(selection));
            for (Iterator it = handles.getCornerHandles().iterator(); it.hasNext();) {
                box(g, (Bounds) it.next());
            }
            box(g, handles.getRotateHandle());
            box(g, handles.getSideHandle(true));
            box(g, handles.getSideHandle(false));
            // While dragging, the outlines are drawn again as they would look with the transform
            // applied, to preview the result.
            if (handles.isDragging()) {
                for (Iterator it = selection.iterator(); it.hasNext();) {
                    g2.draw(outline((ColorList) it.next(), selectionBounds(selection)));
                }
            }
        }
    }
}
