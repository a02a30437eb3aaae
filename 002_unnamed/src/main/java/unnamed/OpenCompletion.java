package unnamed;

import java.io.File;

/**
 * An open that reached a map document, as recorded on the editor's undo stack.
 */
class OpenCompletion {
    final OpenFileAction action;
    final File file;

    OpenCompletion(OpenFileAction action, File file) {
        this.action = action;
        this.file = file;
    }
}
