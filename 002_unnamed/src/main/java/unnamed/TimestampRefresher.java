/*
 * Background task that sets the last-modified time of every file matching a save entry's pattern
 * to the current time. If any file matched, the entry is marked saved. IOException is only logged.
 */
package unnamed;

import java.io.File;
import java.io.IOException;
import java.util.Iterator;
import java.util.List;

class TimestampRefresher implements Runnable {
  final FileManager owner;
  private final SaveEntry save;

  TimestampRefresher(final FileManager fileManager, final SaveEntry entry) {
    owner = fileManager;
    save = entry;
  }

  @Override
  public void run() {
    try {
      final FileScanner scanner = new FileScanner(save.getStorage());
      final List list = scanner.scan(save.getPattern());
      if (list.size() > 0) {
        // One timestamp is taken before the loop, so all touched files share the same time.
        final long time = System.currentTimeMillis();
        for (final Iterator i = list.iterator(); i.hasNext(); ) {
          final ScannedFile file = (ScannedFile) i.next();
          new File(save.getStorage().getDirectory().getPath(), file.getName()).setLastModified(time);
        }

        // Reached only when the scan found files; an empty result leaves the entry unmarked.
        save.markSaved();
      }
      if (false) throw new IOException();
    } catch (final IOException e) {
      FileManager.LOG.error(e, e);
    }
  }
}
