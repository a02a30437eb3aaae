/*
 * The map editor's frame: it wires the menu actions to EditorPanel and holds the MapEditor. The
 * current document is set through setCurrentDocument, which stores it in the MapEditor's editor
 * context, sets the title and reloads the panel. The window starts with a new map that has no
 * file. Check and Tessellate is a DispatchedAction given the task executor, so it shows its result
 * through invokeLater. Export opens a progress dialog and hands it, with the chosen file, to a
 * MapExportTask on the same executor.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.io.File;
import java.util.Stack;

import javax.swing.AbstractAction;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

import org.apache.log4j.Logger;

/**
 * The map editor's window: the map view (EditorPanel) and its menus. File: Open (OpenFileAction),
 * Export (MapExportTask on the task executor, behind a progress dialog), Exit. Shape: Add Shape,
 * Delete Shape, Check and Tessellate.
 */
public class EditorWindow {
    public static final Logger log = Logger.getLogger(EditorWindow.class);
    /** Where the open and export choosers start. */
    public static File defaultDir = new File("maps");

    final JFrame frame = new JFrame("Map Editor");
    private final MapEditor project;
    private final EditorPanel panel;
    private final Stack undoStack = new Stack();
    private final TaskExecutor executor = new TaskExecutor();

    public EditorWindow(MapEditor project) {
        this.project = project;
        panel = new EditorPanel(project);
        // Set before the menus are built, so the panel has level data to show from the start.
        setCurrentDocument(new EditorDocument(null));
        JMenuBar bar = new JMenuBar();
        JMenu file = new JMenu("File");
        file.add(new OpenFileAction(this));
        file.add(new AbstractAction("Export...") {
            public void actionPerformed(ActionEvent e) {
                export();
            }
        });
        file.add(new AbstractAction("Exit") {
            public void actionPerformed(ActionEvent e) {
                // Ends the JVM at once; nothing is saved or asked first.
                System.exit(0);
            }
        });
        JMenu shape = new JMenu("Shape");
        shape.add(new AbstractAction("Add Shape") {
            public void actionPerformed(ActionEvent e) {
                panel.addShape();
            }
        });
        shape.add(new AbstractAction("Delete Shape") {
            public void actionPerformed(ActionEvent e) {
                panel.deleteSelection();
            }
        });
        // Given the window's TaskExecutor rather than running the check directly in the menu
        // handler.
        shape.add(new DispatchedAction("Check and Tessellate", executor) {
            public void perform() {
                check();
            }
        });
        bar.add(file);
        bar.add(shape);
        frame.setJMenuBar(bar);
        frame.getContentPane().add(panel, BorderLayout.CENTER);
        // Closing the frame also ends the program, the same as Exit.
        frame.setDefaultCloseOperation(WindowConstants.EXIT_ON_CLOSE);
        frame.setSize(1000, 640);
    }

    public void show() {
        frame.setVisible(true);
    }

    public static void showError(String title, String message) {
        Dialogs.showError(null, title, message);
    }

    public File chooseFile(File dir) {
        return FileUtils.chooseFile(frame, "Open Map", dir, null);
    }

    /** A map document for a map file (.alte, or a level .xml), else null. */
    public EditorDocument findEditor(File file) {
        String extension = FileUtils.getExtension(file);
        // Any other extension gives null, so callers must handle getting no document back.
        return extension.equals("alte") || extension.equals("xml") ? new EditorDocument(file) : null;
    }

    public MapEditor getProject() {
        return project;
    }

    public Stack getUndoStack() {
        return undoStack;
    }

    public void open(AltxEditor document) {
        setCurrentDocument(document);
    }

    public void setCurrentDocument(EditorDocument document) {
        // The context is set first, because panel.load reads the map through it. The title shows
        // the file name, or "new map" when there is no file.
        project.setEditorContext(document);
        frame.setTitle("Map Editor - " + (document.getFile() == null ? "new map" : document.getFile().getName()));
        panel.load();
    }

    /** Checks the selected shapes (all, when none is selected) and shows their triangles. */
    void check() {
        String text;
        boolean valid = true;
        try {
            // For an invalid shape, tessellate throws IllegalArgumentException and its message
            // becomes the error text. Otherwise the text gives the count, for example "2
            // triangles.".
            text = panel.tessellate() + " triangles.";
        } catch (IllegalArgumentException e) {
            text = e.getMessage();
            valid = false;
        }
        // Final copies, so the anonymous Runnable below can read them.
        final String message = text;
        final boolean shapesValid = valid;
        // Run on the event thread, since check may run elsewhere; the repaint and the dialog are
        // Swing calls.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                panel.repaint();
                if (shapesValid) {
                    JOptionPane.showMessageDialog(frame, message, "Shapes Valid", JOptionPane.INFORMATION_MESSAGE);
                } else {
                    Dialogs.showError(frame, "Invalid Shape", message);
                }
            }
        });
    }

    void export() {
        File file = FileUtils.chooseFile(frame, "Export Level", defaultDir, null);
        if (file != null) {
            // A JDialog is not modal by default, so setVisible returns and the export is queued
            // while the dialog stays on screen.
            JDialog progress = new JDialog(frame, "Exporting");
            progress.getContentPane().add(new JLabel("  Exporting " + file.getName() + "...  "));
            progress.pack();
            progress.setLocationRelativeTo(frame);
            progress.setVisible(true);
            // The export runs on the task executor, not in this handler; the task gets the
            // MapEditor, the progress dialog and the file.
            executor.execute(new MapExportTask(project, progress, file));
        }
    }
}
