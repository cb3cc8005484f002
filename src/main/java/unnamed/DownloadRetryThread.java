package unnamed;

/**
 * Retry after a failed stream: asks the server for a fresh link to the song, closes the wait
 * screen and loads the song again.
 */
final class DownloadRetryThread implements Runnable {
	private final MusicPlayer player;

	DownloadRetryThread(MusicPlayer player) {
		this.player = player;
	}

	public final void run() {
		try {
			SongRequest request = new SongRequest(MusicPlayer.getSongId(player), null, player.bitrate);
			request.execute();
			JsonObject data = request.getData();
			// Without data the old link is kept, and the song loads from it again.
			if (data != null) {
				MusicPlayer.setUrl(player, data.getString("LinkDownload"));
			}
		} catch (Exception e) {
			// A failed request is only logged; the wait screen still closes and the load is still
			// tried.
			Logger.debug("retry " + e);
		}
		DownloadManager.getInstance().closeDialogAfter(0);
		// run() is called directly, so the load happens on this thread.
		new SongLoaderThread(player, MusicPlayer.getSongId(player)).run();
	}
}
