package unnamed;

import java.io.File;

/**
 * A map opened from an .altx file: read like any map, opened without an entry on the undo stack.
 */
public class AltxEditor extends EditorDocument {
    public AltxEditor(EditorWindow editor, File file) {
        super(file);
    }
}
