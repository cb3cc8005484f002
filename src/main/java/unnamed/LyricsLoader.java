/*
 * Loads the current song's lyrics from storage, falling back to a not-found text, and shows them
 * only if the current screen id is still -2.
 */
package unnamed;

final class LyricsLoader implements Runnable {
	private final DownloadManager manager;

	LyricsLoader(final DownloadManager manager) {
		this.manager = manager;
	}

	public final void run() {
		String lyrics = null;

		// Ids containing "Local#" are never looked up and always get the fallback text.
		if (manager.currentSong.getId().indexOf("Local#") == -1) {
			lyrics = FileStorage.getInstance().loadLyrics(
					manager.currentSong.getId());
		}

		if (lyrics == null) {
			lyrics = "Không tìm thấy lời bài hát";
		}

		if (DownloadManager.currentScreenId == -2) {
			DownloadManager.buildLyricDialog(manager, lyrics);
		}
	}
}
