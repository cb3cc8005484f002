package unnamed;

/**
 * Works through the chosen songs behind the progress dialog. Copying puts each song into the offline
 * library and the copied playlist; downloading fetches each song's link (over the free limit, through
 * the account's quota) and saves the file to the card. Stops on cancel or on a failed download.
 */
final class PlaylistSyncThread extends Thread {
	private final DownloadManager host;
	private final BackgroundTask songs;
	private final boolean copying;

	PlaylistSyncThread(DownloadManager host, BackgroundTask songs, boolean copying) {
		this.host = host;
		this.songs = songs;
		this.copying = copying;
	}

	public final void run() {
		StringBuffer ids = new StringBuffer();
		boolean failed = false;
		try {
			// Cancel is checked before each song; songs already handled stay saved.
			for (int i = 0; i < songs.size() && !host.cancelled; i++) {
				Song song = (Song) songs.elementAt(i);
				host.fileName = song.getName();
				// The unsupported flag is reset for every song.
				host.unsupportedSong = false;
				if (copying) {
					host.addSongToPlaylist(song);
					host.addArtistOffline(song.getArtistDetail(), song.getArtistName());
					// Copied ids are joined with semicolons, for example "12;34;56".
					ids.append(ids.length() == 0 ? "" : ";").append(song.getId());
					continue;
				}
				String link;
				// The free song request is used below the free limit or when no one is logged in.
				// Otherwise the quota path costs one unit per song.
				if (FileStorage.storedValue < host.pageSize || DownloadManager.getSessionKey(host).equals("")) {
					SongRequest request = new SongRequest(song.getId(), null, DownloadManager.musicQuality);
					request.execute();
					JsonObject data = request.getData();
					// This return, like the catch, ends the run before saveData and without
					// closing the dialog.
					if (data == null) {
						host.showError(false, "Không thể kết nối tới máy chủ.");
						return;
					}
					// A price of "-1" marks the song unsupported; the flag stays set for 2 s and
					// the song is skipped.
					if (data.getString("price").equals("-1")) {
						host.unsupportedSong = true;
						Thread.sleep(2000L);
						continue;
					}
					link = data.getString("LinkDownload");
				} else {
					LinkRequest request = new LinkRequest(DownloadManager.getSessionKey(host), song.getId(), null);
					request.execute();
					link = request.getResponse().getJsonObject("data").getString("DownloadLink");
					DownloadManager.decrementSelectedRow(host, 1);
				}
				song.setLinkDownload(link);
				if (host.cancelled || !host.downloadSong(song, true, "")) {
					failed = true;
					break;
				}
				host.saveSong(song);
				host.addArtistOffline(song.getArtistDetail(), song.getArtistName());
			}
			// The copied playlist gets its ids only when at least one song was copied.
			if (copying && ids.length() > 0) {
				DownloadManager.addToPlaylist(host.syncedPlaylist, ids.toString());
			}
			host.saveData();
		} catch (Exception e) {
			Logger.debug("sync " + e);
			host.showError(false, "Không thể kết nối tới máy chủ.");
			return;
		}
		MusicPlayer.initialized = false;
		// A failed download has shown its message already; a cancel only closes the dialog.
		if (!failed || host.cancelled) {
			host.closeDialogAfter(100);
			host.resumePlayback();
		}
	}
}
