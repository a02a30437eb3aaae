/*
 * A Swing action that opens either the file fixed at construction or one the user picks. Nothing
 * happens unless the project is ready. Files ending in altx get their own AltxEditor; legacy level
 * files are renamed to alte first; any other file goes to the editor found for it, which becomes
 * current, and an OpenCompletion is pushed on the undo stack.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.io.File;

import javax.swing.AbstractAction;

public class OpenFileAction extends AbstractAction {

	private File file;

	final EditorWindow editor;

	public OpenFileAction(final EditorWindow editor) {
		this(editor, null);
	}

	public OpenFileAction(final EditorWindow editor, final File file) {
		super("Open");
		this.editor = editor;
		this.file = file;
	}

	public void actionPerformed(final ActionEvent e) {
		// A fixed file that no longer exists is reported before the project is checked.
		if (file != null) {
			if (!file.isFile()) {
				EditorWindow.showError("Open Failed", new StringBuilder().append("File ")
						.append(file)
						.append(" does not exist.")
						.toString());
				return;
			}
		}

		if (editor.getProject().isReady()) {
			File chosen = file;
			File initialDir = EditorWindow.defaultDir;

			// The chooser repeats until the user picks an existing file or cancels; a fixed file
			// skips the loop.
			while (chosen == null) {
				chosen = editor.chooseFile(initialDir);
				if (chosen == null) {
					// no file chosen.
					break;
				}

				if (!chosen.isFile()) {
					Dialogs.showError(editor.frame,
							"Open Failed",
							chosen + " does not exist.");
					chosen = null;
				}
			}

			if (chosen == null) {
				return;
			}

			// A fixed file skipped the loop, so it is checked again here.
			if (!chosen.isFile()) {
				return;
			}

			if (FileUtils.getExtension(chosen).equals("altx")) {
				final AltxEditor altxEditor = new AltxEditor(editor, chosen);
				editor.open(altxEditor);
				return;
			}

			if (FileUtils.getExtension(chosen).equals("level")) {
				// legacy .level files are renamed to .alte.
				final File altFile = FileUtils.changeExtension(chosen, "alte");
				EditorWindow.log.info(new StringBuilder().append("Legacy support: renaming ")
						.append(chosen).append(" to ")
						.append(altFile).toString());
				// If the rename fails, nothing is opened and the file keeps its level extension.
				if (!chosen.renameTo(altFile)) {
					Dialogs.showError(editor.frame, "Open Failed", new StringBuilder().append("Could not rename ")
							.append(chosen).append(" to ").append(altFile).append(".").toString());
					return;
				}

				chosen = altFile;
			}

			final EditorDocument document = editor.findEditor(chosen);
			if (document == null) {
				Dialogs.showError(editor.frame, "Unsupported File Type",
						new StringBuilder().append("No editor found for file ")
								.append(chosen)
								.toString());
				return;
			}

			editor.setCurrentDocument(document);
			editor.getUndoStack().push(new OpenCompletion(this, chosen));
		}
	}
}
