/*
 * Worker thread that gets a download link for one song and starts its download. It enforces a
 * client-side count limit (pageSize) and, past that limit, a server-side quota held in the
 * manager's selectedRow. Playback is stopped first, with the earlier playing state kept in
 * wasPlaying for resumePlayback. Below the limit the link comes from SongRequest; above it, the
 * link comes from a per-song cache in lookupTable, or else from a quota request followed by a link
 * request. Each failure path shows a message and returns early.
 */
package unnamed;

final class DownloadThread extends Thread {
	private final Song song;
	private final DownloadManager manager;

	DownloadThread(final DownloadManager manager, final Song song) {
		this.manager = manager;
		this.song = song;
	}

	public final void run() {
		if (MusicPlayer.getInstance().isPlaying()) {
			// This is read before stopPlayer so that the earlier playing state is the one saved.
			manager.wasPlaying = true;
		}

		MusicPlayer.getInstance().stopPlayer();

		String jsonCota = "";
		Logger.info("Download Starting.");
		// fileName is set to the song id, which later appears in the not-downloadable message.
		manager.fileName = song.getId();
		// Example with pageSize 5: a session count of 5 and an empty session key land here. A
		// session key with a quota of 0 or less takes the next branch, and a count of 3 goes on to
		// the request.
		if (DownloadManager.getSessionCount() >= manager.pageSize
				&& DownloadManager.getSessionKey(manager).equals("")) {
			Logger.info("Song full");
			manager.handleCommand(-38);
			manager.closeDialogAfter(100);
			Logger.warn("return 2");
			manager.showNotification(Strings.freeLimitPrefix + " " + manager.pageSize + " lượt tải về miễn phí. Vui lòng đăng kí tài khoản VIP", "http://music.example");
			manager.resumePlayback();
			return;
		} else if (DownloadManager.getSessionCount() >= manager.pageSize
				&& !DownloadManager.getSessionKey(manager).equals("")
				&& !(DownloadManager.getSelectedRow(manager) > 0)) {
			Logger.info("Song full, cota empty");
			manager.handleCommand(-38);
			manager.closeDialogAfter(100);
			Logger.warn("return 2");
			manager.showNotification("Số bài hát được phép tải về của bạn bằng 0. Vui lòng đăng kí tài khoản VIP", "http://music.example");
			manager.resumePlayback();
			return;
		} else {
			// This first execute only checks reachability and price; a price of "-1" marks a song
			// that may not be downloaded.
			final SongRequest songRequest = new SongRequest(song.getId(), null,
					DownloadManager.musicQuality);
			songRequest.execute();
			if (songRequest.getResultCode() == -1) {
				manager.showError(false, "Không thể kết nối tới máy chủ.");
				return;
			}
			final JsonObject response = songRequest.getData();
			if (response != null) {
				String priceStr = "";
				try {
					priceStr = response.getString("price");
				} catch (final JsonException e) {
					e.printStackTrace();
				}

				// If price is missing, priceStr stays empty and the download goes ahead.
				if (priceStr.equals("-1")) {
					manager.showError(false, (new StringBuffer())
							.append("Bài hát \"").append(manager.fileName)
							.append("\" không được hỗ trợ tải về.").toString());
					return;
				}
			}
			if (DownloadManager.getSessionCount() < manager.pageSize) {
				Logger.debug("Con trong gioi han download o client");
				// The request runs again here, and its LinkDownload replaces the song's link only
				// when the two differ.
				songRequest.execute();

				if (songRequest.getResultCode() == -1) {
					manager.showError(false, "Không thể kết nối tới máy chủ.");
					return;
				}
				final JsonObject data = songRequest.getData();
				if (data == null) {
					manager.showError(false, "Không thể kết nối tới máy chủ.");
					return;
				}

				String link = "";
				try {
					link = data.getString("LinkDownload");

				} catch (final JsonException e) {
					e.printStackTrace();
					MusicPlayer.initialized = false;
					manager.showError(false, "Không thể kết nối tới máy chủ.");
					return;
				}
				if (!song.getLinkDownload().equals(link)) {
					song.setLinkDownload(link);
				}
				manager.refreshCache();
			} else if (DownloadManager.getSessionCount() >= manager.pageSize
					&& !DownloadManager.getSessionKey(manager).equals("")) {
				// Over the client-side limit: get the link through the server-side quota
				Logger.debug("get link from server side");
				// Reached only past the client limit with a session key, since the earlier
				// branches have already returned in the other cases.
				jsonCota = "";
				song.setLinkDownload("");
				try {
					// For a song with no cached link, get returns null and toString throws; the
					// catch turns that into an empty string.
					jsonCota = manager.lookupTable.get(song.getId()).toString();

				} catch (final Exception e) {
					jsonCota = "";
				}

				if (jsonCota.equals("")) {
					final CotaRequest cotaRequest = new CotaRequest(
							DownloadManager.getSessionKey(manager), null);
					cotaRequest.execute();
					if (cotaRequest.getResultCode() == -1) {
						manager.showError(false, "Không thể kết nối tới máy chủ.");
						return;
					}
					JsonObject json;

					if ((json = cotaRequest.getResponse()) == null) {
						Logger.debug((new StringBuffer())
								.append("Cancel Get Cota Cota set to ")
								.append(DownloadManager.getSelectedRow(manager))
								.toString());
						manager.showError(false, "Không thể kết nối tới máy chủ.");
						return;
					}

					try {
						// The quota returned by the server overwrites selectedRow before the link
						// is requested.
						DownloadManager.setSelectedRow(manager, json.getInt("data"));
					} catch (final JsonException e) {
						Logger.debug((new StringBuffer())
								.append("Cancel Get Cota Cota set to ")
								.append(DownloadManager.getSelectedRow(manager))
								.toString());
						manager.showError(false, "Không thể kết nối tới máy chủ.");
						return;
					}
					Logger.debug((new StringBuffer())
							.append("Downloading myCota = ")
							.append(DownloadManager.getSelectedRow(manager))
							.toString());

					final LinkRequest linkRequest = new LinkRequest(
							DownloadManager.getSessionKey(manager), song.getId(),
							null);
					linkRequest.execute();
					if (linkRequest.getResultCode() == -1) {
						manager.showError(false, "Không thể kết nối tới máy chủ.");
						return;
					}
					if ((json = linkRequest.getResponse()) == null) {
						Logger.debug("Cancel Get Link by Cota");
						manager.showError(false, "Không thể kết nối tới máy chủ.");
						return;
					}

					// A quota of 0 is checked only after the link request, and it stops the
					// download with the VIP notice.
					if (DownloadManager.getSelectedRow(manager) == 0) {
						manager.showError(
								true,
								"Số bài hát được phép tải về của bạn bằng 0. Vui lòng đăng kí tài khoản VIP");
						return;
					}

					try {
						jsonCota = json.getJsonObject("data").getString("DownloadLink");

					} catch (final Exception e) {
						Logger.debug("Cannot get link by cota api ");
						manager.showError(false, "Không thể kết nối tới máy chủ.");
						return;
					}
					try {
						Logger.debug("insert link to MyCache============");
						// The link is cached by song id so a retry uses it without spending quota;
						// each new link takes one off selectedRow.
						manager.lookupTable.put(song.getId(), jsonCota);
						DownloadManager.decrementSelectedRow(manager, 1);
					} catch (final Exception e) {
						Logger.debug((new StringBuffer())
								.append("insert link to MyCache Exception = ")
								.append(e).toString());
					}
					song.setLinkDownload(jsonCota);
				} else {
					song.setLinkDownload(jsonCota);
				}
			}
			// a refused or failed download has closed the progress and shows its message
			if (!song.getLinkDownload().equals("") && !manager.downloadSong(song, false, "")) {
				return;
			}
		}
		// Reached after a download has started or when no link was found; the player flag is
		// cleared both before and after resuming.
		manager.closeDialogAfter(10);
		MusicPlayer.initialized = false;
		manager.resumePlayback();
		MusicPlayer.initialized = false;
	}
}
