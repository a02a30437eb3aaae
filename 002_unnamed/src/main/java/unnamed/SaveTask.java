/*
 * Runnable that writes the server browser's favorites to the tagged servers file while holding the
 * browser's lock, and logs any IOException instead of throwing it.
 */
package unnamed;

import java.io.IOException;

class SaveTask implements Runnable {
	final ServerBrowser owner;

	SaveTask(ServerBrowser browser) {
		owner = browser;
	}

	public void run() {
		synchronized (owner.lock) {
			try {
				if (false)
					throw (IOException) null;
				SettingsSaver.save(ServerBrowser.taggedServersFile,
						owner.favorites, FavoriteList.FORMAT);
			} catch (IOException e) {
				ServerBrowser.log.error(e, e);
			}
		}
	}
}
