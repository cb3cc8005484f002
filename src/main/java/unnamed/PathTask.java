package unnamed;

import javax.microedition.io.Connector;
import javax.microedition.io.file.FileConnection;

/**
 * Deletes the file at the path, if it is there (a removed song's .mp3 or .lyr).
 */
final class PathTask implements Runnable {
	private final FileStorage storage;
	private final String path;

	PathTask(FileStorage storage, String path) {
		this.storage = storage;
		this.path = path;
	}

	/**
	 * Closing is tried even after a failed open; any error from it is ignored.
	 */
	public final void run() {
		FileConnection fc = null;
		try {
			fc = (FileConnection) Connector.open(path);
			if (fc.exists()) {
				fc.delete();
			}
		} catch (Exception e) {
			Logger.debug("delete " + path + " " + e);
		}
		try {
			fc.close();
		} catch (Exception e) {
		}
	}
}
