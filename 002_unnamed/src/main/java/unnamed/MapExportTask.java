/*
 * Exports the editor's map data for the current level to the target file as a Runnable task; any
 * failure is logged and shown in an error dialog naming the file.
 */
package unnamed;

import java.io.File;

import javax.swing.JDialog;

class MapExportTask implements Runnable {
	final MapEditor owner;
	private final JDialog progressDialog;
	
	private final File targetFile;
	
	
	MapExportTask(MapEditor owner, JDialog progress, File file) {
		this.owner = owner;
		progressDialog = progress;
		targetFile = file;
	}

	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public void run() {
		try {
			new MapExporter().export(owner.getEditorContext().getMapData(), owner.getLevelIndex(), targetFile);
		} catch (Exception e) {
			MapEditor.LOG.error(e, e);
			
			final StringBuilder message = new StringBuilder();
			message.append("Failed to export map to ");
			message.append(targetFile);
			Dialogs.showError(null, message.toString(), e.getMessage());
		} finally {
			// Hiding the progress dialog in finally closes it after a successful export and after
			// any caught exception.
			progressDialog.setVisible(false);
		}
	}
}
