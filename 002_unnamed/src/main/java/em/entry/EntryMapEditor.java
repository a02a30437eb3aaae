package em.entry;

import java.io.File;

import javax.swing.SwingUtilities;

import org.apache.log4j.BasicConfigurator;

import unnamed.EditorWindow;
import unnamed.MapEditor;
import unnamed.OpenFileAction;

/**
 * Start of the map editor: shows its window, and opens the map file given as the argument.
 */
public class EntryMapEditor {
    public static void main(final String[] args) {
        BasicConfigurator.configure();
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                EditorWindow window = new EditorWindow(new MapEditor());
                window.show();
                if (args.length > 0) {
                    new OpenFileAction(window, new File(args[0])).actionPerformed(null);
                }
            }
        });
    }
}
