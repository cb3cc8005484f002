/*
 * Background job that scans the given folders for music and turns each folder into one or more
 * local playlists of at most 100 songs. After a two-second pause it stores the folder-to-files
 * index on the manager, then rebuilds the songs and playlist entries folder by folder. It checks
 * scanCancelled after each file, part and folder. At the end it reports the found-song count, or
 * clears the cancel flag.
 */
package unnamed;

import java.util.Enumeration;
import java.util.Hashtable;

final class MemoryScanner implements Runnable {
	private final BackgroundTask folders;
	private final DownloadManager manager;

	MemoryScanner(final DownloadManager manager, final BackgroundTask folders) {
		this.manager = manager;
		this.folders = folders;
	}

	public final void run() {
		try {
			Thread.sleep(2000);
		} catch (final InterruptedException e) {
			e.printStackTrace();
		}
		manager.musicFilesByFolder = FileStorage.getInstance().indexMusicFiles(
				folders);
		if (!manager.scanCancelled) {
			final Enumeration e = manager.musicFilesByFolder.keys();

			while (e.hasMoreElements()) {
				final String folderName = e.nextElement().toString();
				final BackgroundTask files = (BackgroundTask) manager.musicFilesByFolder
						.get(folderName);

				// The second-to-last path segment is used as the folder's display name.
				final String folderParts[] = StringUtil.split(folderName, "/");
				DownloadManager.deleteLocalPlaylists(manager,
						folderParts[folderParts.length - 2]);

				String localSongIds = "";
				int partCount = 1;

				// partCount is the number of 100-file parts and is at least 1: 250 files give 3,
				// exactly 100 files give 1, and an empty folder still gives one empty part.
				for (int j = files.size(); j - 100 > 0; j -= 100) {
					partCount++;
				}

				String albumTitle;

				Hashtable songData = null;

				for (int part = 0; part < partCount; part++) {

					// Parts after the first get titles like "Name (1)" and IDs like
					// "Local#Name(1)"; any playlist already using that ID is deleted first.
					albumTitle = part == 0 ? folderParts[folderParts.length - 2]
							: (new StringBuffer())
									.append(folderParts[folderParts.length - 2])
									.append(" (").append(part).append(")")
									.toString();

					final String albumID = part == 0 ? (new StringBuffer())
							.append("Local#")
							.append(folderParts[folderParts.length - 2])
							.toString()
							: (new StringBuffer())
									.append("Local#")
									.append(folderParts[folderParts.length - 2])
									.append("(").append(part).append(")")
									.toString();
					DownloadManager.deleteLocalPlaylists(manager, albumID);

					// The last part runs past the end of the list; elementAt then throws, and the
					// catch breaks out of the loop.
					for (int fileIndex = part * 100; fileIndex < 100 + part
							* 100; fileIndex++) {
						try {
							final String[] pathParts = StringUtil.split(files
									.elementAt(fileIndex).toString(), "/");

							if (songData == null) {
								songData = new Hashtable();
							} else {
								songData.clear();
							}
							final String[] nameParts = StringUtil.split(
									pathParts[pathParts.length - 1], ".");

							// The song name is the file name before its first dot, with %20 turned
							// into spaces; its ID is "Local#" plus the full path.
							nameParts[0] = StringUtil.replace(
									nameParts[0], "%20", " ");
							songData.put("Name", nameParts[0]);

							songData.put(
									"ID",
									new StringBuffer()
											.append("Local#")
											.append(files.elementAt(fileIndex))
											.toString());
							final Song song = new Song(songData);

							manager.addSongToPlaylist(song);
							Logger.debug((new StringBuffer()).append("Them bai hat vao offline = ").append(song.getId()).toString());
							final String songId = "Local#" + files.elementAt(fileIndex);
							// Each ID is followed by a ';', and the joined string is passed with
							// the entry to addToPlaylist.
							localSongIds = (new StringBuffer()).append(localSongIds).append(songId).append(";").toString();
							if (manager.scanCancelled) {
								break;
							}
						} catch (final Exception ex) {
							break;
						}
					}

					// Create a playlist entry for this part of the folder
					final Hashtable table = new Hashtable();
					table.put("ID", albumID);
					table.put("Name", albumTitle);
					final PlaylistEntry entry = new PlaylistEntry(table);

					Logger.debug((new StringBuffer())
					        .append("Tao Album = ")
					        .append(entry.getName()).toString());
					try {
						DownloadManager.lastMenuItem = "";
						manager.folderBox.getListenerList().addListener(manager.folderBox);
						manager.folderBox.setText(" \nVui lòng đợi \n Đang lưu dữ liệu...");
						DownloadManager.addToPlaylist(entry, localSongIds);
					} catch (final Exception ex) {
					}
					// Reset so that the next part starts its own ID list.
					localSongIds = "";
					if (manager.scanCancelled) {
						break;
					}
				}
				if (manager.scanCancelled) {
					break;
				}
			}

			manager.closeDialogAfter(100);
		}

		manager.closeDialogAfter(100);
		if (!manager.scanCancelled) {
			manager.showMessage((new StringBuffer()).append("Đã quét xong thẻ nhớ. Tìm thấy ").append(DownloadManager.foundSongCount).append(" bài hát.").toString());
			DownloadManager.foundSongCount = 0;
		} else {
			// The flag is cleared so the next scan is not stopped at once.
			manager.scanCancelled = false;
		}
	}
}
