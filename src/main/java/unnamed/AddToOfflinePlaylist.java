/*
 * Handles the confirm action of a playlist-name dialog. A trimmed, non-empty name either reuses
 * the playlist that already has that name or creates a new local playlist entry, and when offline
 * is set the current offline song is put into it. The static playlists and playlistMeta lists of
 * DownloadManager are kept in step, index for index, and both are saved after a new playlist is
 * created.
 */
package unnamed;

import java.util.Hashtable;
import java.util.Random;

final class AddToOfflinePlaylist implements ActionListener {
	private final GuideItem nameField;
	private final boolean offline;
	private final DownloadManager host;

	AddToOfflinePlaylist(final DownloadManager host, final GuideItem nameField,
			final boolean offline) {
		this.host = host;
		this.nameField = nameField;
		this.offline = offline;
	}

	public final void onEvent(final Event event) {
		final String name = nameField.getText().trim();

		// An empty or all-space name does nothing and leaves the dialog open.
		if (name.length() > 0) {
			PlaylistEntry entry;

			if (!DownloadManager.playlists.isEmpty()) {
				for (int i = 0; i < DownloadManager.playlists.size(); i++) {
					entry = (PlaylistEntry) DownloadManager.playlists.elementAt(i);
					// The name match is exact and case-sensitive, and the first match wins;
					// nothing is saved on this path.
					if (entry.getName().equals(name)) {
						host.closeDialogAfter(100);
						host.addOfflineSongToPlaylist(i);
						host.showMessage("Bài hát đã được đưa vào playlist offline của bạn.");
						return;
					}
				}
			}

			final Random generator = new Random();
			generator.setSeed(System.currentTimeMillis());
			final long number = generator.nextLong();

			final Hashtable map = new Hashtable();
			map.put("CreatedDate", "");
			// The ID is a random long reduced modulo 10000, so it lies in -9999..9999; for
			// example, -123456789 gives "-6789".
			map.put("ID",
					(new StringBuffer()).append("").append(number % 10000L)
							.toString());
			map.put("PictureURL", "");
			map.put("ArtistName", "Tôi");
			map.put("Name", name);
			map.put("TotalListen", "");

			entry = new PlaylistEntry(map);
			String offlinePath = "";
			DownloadManager.playlists.add(entry);
			// An empty path is added so that playlistMeta keeps the same index as the new entry in
			// playlists.
			DownloadManager.playlistMeta.add(offlinePath);

			if (offline) {
				final int index = DownloadManager.playlists.size() - 1;

				try {
					host.addOfflineSongToPlaylist(index);
				} catch (final Exception e) {
				}
			}

			host.closeDialogAfter(0);
			if (!offline) {
				host.handleKey(-104);
			} else {
				host.showMessage("Bài hát đã được đưa vào playlist offline của bạn.");
			}

			// Slots 3 and 2 hold the two lists; both are written so they reload in step.
			FileStorage.getInstance().saveList(DownloadManager.playlists, 3);
			FileStorage.getInstance().saveList(DownloadManager.playlistMeta, 2);
			System.gc();
		}
	}
}
