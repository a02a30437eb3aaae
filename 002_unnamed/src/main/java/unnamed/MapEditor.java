package unnamed;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

import org.apache.log4j.Logger;

/**
 * The map editor: the map's objects, the level shown, the selection and the view options.
 */
public class MapEditor {
    public static final Logger LOG = Logger.getLogger(MapEditor.class);

    /** The map being edited; its id source numbers new objects. */
    public static class Document {
        private final AtomicInteger idSource = new AtomicInteger();

        public AtomicInteger getIdSource() {
            return idSource;
        }
    }

    private final Document document = new Document();
    private final List world = new ArrayList();
    private final Set selection = new HashSet();
    private final ViewOptionsPanel optionsPanel = new ViewOptionsPanel();
    private int levelIndex;
    private EditorDocument editorContext;

    public Document getDocument() {
        return document;
    }

    /** The objects of the map. */
    public List getWorld() {
        return world;
    }

    public Set getSelection() {
        return selection;
    }

    public ViewOptionsPanel getOptionsPanel() {
        return optionsPanel;
    }

    /** The open map file. */
    public EditorDocument getEditorContext() {
        return editorContext;
    }

    public void setEditorContext(EditorDocument document) {
        editorContext = document;
    }

    /** Nothing loads in the background: a file may be opened at any time. */
    public boolean isReady() {
        return true;
    }

    /** The level (layer) being edited. */
    public int getLevelIndex() {
        return levelIndex;
    }
}
