/*
 * Follows the same flow as AlbumRefresher: it fetches page "1" of a playlist's songs, builds Song
 * objects into a fresh manager list and passes it to syncPlaylist, or reports that the playlist is
 * empty. Unlike AlbumRefresher, it replaces the previous list without emptying it, drops bad items
 * without logging them and does not catch errors from syncPlaylist.
 */
package unnamed;

final class AlbumSongsLoader implements Runnable {
	private final PlaylistEntry playlist;
	private final DownloadManager manager;

	AlbumSongsLoader(final DownloadManager manager,
			final PlaylistEntry playlist) {
		this.manager = manager;
		this.playlist = playlist;
	}

	public final void run() {
		JsonArray albumData;
		JsonObject songData;
		PlaylistRequest playlistRequest;
		playlistRequest = new PlaylistRequest(playlist.getId(), "1", null);
		DownloadManager.setCurrentRequest(manager, playlistRequest);
		playlistRequest.execute();
		albumData = null;
		// With fromFavorites set, only the dialog closes and the response is not read.
		if (manager.fromFavorites) {
			manager.closeDialogAfter(100);
		} else {
			albumData = playlistRequest.getSongList();
			Song item;
			DownloadManager.setPlaylistSongs(manager, new BackgroundTask());
			if (albumData != null && albumData.size() > 0) {
				for (int i = 0; i < albumData.size(); i++) {
					try {
						songData = albumData.get(i);
						item = (Song) EntityFactory.getInstance().create(0,
								songData);
						DownloadManager.getPlaylistSongs(manager).add(item);
					} catch (final JsonException jsonexception) {
					}
				}

			}
			manager.closeDialogAfter(100);
			if (DownloadManager.getPlaylistSongs(manager).isEmpty()) {
				manager.showMessage((new StringBuffer())
						.append("Không có bài hát nào trong playlist ")
						.append(playlist.getName()).toString());
				return;
			} else {
				manager.syncPlaylist(DownloadManager.getPlaylistSongs(manager),
						true, playlist);
				return;
			}
		}
	}
}
