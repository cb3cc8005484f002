package unnamed;

/**
 * Adds the playing song to the offline playlist chosen in the dialog, saves the lists and lets the
 * next choice through.
 */
final class OfflinePlaylistThread extends Thread {
	private final OfflinePlaylistListener listener;

	OfflinePlaylistThread(OfflinePlaylistListener listener) {
		this.listener = listener;
	}

	/**
	 * The flag is cleared in finally, so the next choice goes through even after a failure. The
	 * three lists are saved after the song is added, so the file holds the new entry.
	 */
	public final void run() {
		DownloadManager host = OfflinePlaylistListener.ownerOf(listener);
		try {
			host.addOfflineSongToPlaylist(host.playlistIndex);
			FileStorage.getInstance().saveList(DownloadManager.playlists, 3);
			FileStorage.getInstance().saveList(DownloadManager.playlistMeta, 2);
			FileStorage.getInstance().saveList(DownloadManager.allSongs, 5);
		} finally {
			host.addingToPlaylist = false;
		}
	}
}
