/*
 * Background job that loads the songs of one playlist from the server, rebuilds the manager's
 * playlist song list from the JSON items and hands it to syncPlaylist. The request is registered
 * as the manager's current request before it runs, and once it returns the dialog is closed with a
 * short delay on every path.
 */
package unnamed;

final class AlbumRefresher implements Runnable {
	private final PlaylistEntry playlist;
	private final DownloadManager manager;

	AlbumRefresher(final DownloadManager manager,
			final PlaylistEntry playlist) {
		this.manager = manager;
		this.playlist = playlist;
	}

	public final void run() {
		JsonObject songData;
		PlaylistRequest playlistRequest = new PlaylistRequest(playlist.getId(),
				"1", null);
		DownloadManager.setCurrentRequest(manager, playlistRequest);
		playlistRequest.execute();
		JsonArray albumData = null;
		// When fromFavorites is set, the fetched list is ignored and only the dialog is closed.
		if (manager.fromFavorites) {
			manager.closeDialogAfter(100);
			return;
		} else {
			albumData = playlistRequest.getSongList();
			Song item;
			if (DownloadManager.getPlaylistSongs(manager) == null) {
				DownloadManager.setPlaylistSongs(manager, new BackgroundTask());
			} else {
				// The old list is emptied before it is replaced, so anything still holding it sees
				// no songs.
				DownloadManager.getPlaylistSongs(manager).removeAllElements();
				DownloadManager.setPlaylistSongs(manager, null);
				DownloadManager.setPlaylistSongs(manager, new BackgroundTask());
			}
			if (albumData != null && albumData.size() > 0) {
				for (int i = 0; i < albumData.size(); i++) {
					try {
						songData = albumData.get(i);
						// Type 0 asks the factory for a Song; an item that fails to parse is
						// logged and skipped, so the list may be shorter than the response.
						item = (Song) EntityFactory.getInstance().create(0,
								songData);
						DownloadManager.getPlaylistSongs(manager).add(item);
					} catch (final JsonException jsonexception) {
						Logger.debug((new StringBuffer())
								.append("JSONException ")
								.append(jsonexception).toString());
					}
				}

			}
			manager.closeDialogAfter(100);
			// An empty or missing response ends here with a message naming the playlist.
			if (DownloadManager.getPlaylistSongs(manager).isEmpty()) {
				manager.showMessage((new StringBuffer())
						.append("Không có bài hát nào trong playlist ")
						.append(playlist.getName()).toString());
				return;
			}
			try {
				Logger.info((new StringBuffer())
						.append("mAlbumSongs.size()")
						.append(DownloadManager.getPlaylistSongs(manager).size()).toString());
				manager.syncPlaylist(DownloadManager.getPlaylistSongs(manager),
						true, playlist);
			} catch (final Exception e) {
				Logger.debug((new StringBuffer()).append("").append(e)
						.toString());
			}
			return;
		}

	}
}
