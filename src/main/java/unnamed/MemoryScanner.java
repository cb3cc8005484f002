package unnamed;

import java.util.Enumeration;
import java.util.Hashtable;

final class MemoryScanner implements Runnable {
	private final BackgroundTask folder;
	private final DownloadManager manager;

	MemoryScanner(final DownloadManager manager, final BackgroundTask folder) {
		this.manager = manager;
		this.folder = folder;
	}

	public final void run() {
		try {
			Thread.sleep(2000);
		} catch (final InterruptedException e) {
			e.printStackTrace();
		}
		manager.folderSelection = FileStorage.getInstance().indexMusicFiles(
				folder);
		if (!manager.cancelled2) {
			final Enumeration e = manager.folderSelection.keys();

			while (e.hasMoreElements()) {
				final String folderName = e.nextElement().toString();
				final BackgroundTask file_list = (BackgroundTask) manager.folderSelection
						.get(folderName);

				final String folder_splits[] = StringUtil.split(folderName, "/");
				DownloadManager.selectPlaylistByName(manager,
						folder_splits[folder_splits.length - 2]);

				String localSongIds = "";
				int folderSize = 1;

				for (int j = file_list.size(); j - 100 > 0; j -= 100) {
					folderSize++;
				}

				String albumTitle;

				Hashtable videoFile = null;

				for (int counter2 = 0; counter2 < folderSize; counter2++) {

					albumTitle = counter2 == 0 ? folder_splits[folder_splits.length - 2]
							: (new StringBuffer())
									.append(folder_splits[folder_splits.length - 2])
									.append(" (").append(counter2).append(")")
									.toString();

					final String albumID = counter2 == 0 ? (new StringBuffer())
							.append("Local#")
							.append(folder_splits[folder_splits.length - 2])
							.toString()
							: (new StringBuffer())
									.append("Local#")
									.append(folder_splits[folder_splits.length - 2])
									.append("(").append(counter2).append(")")
									.toString();
					DownloadManager.selectPlaylistByName(manager, albumID);

					for (int counter = counter2 * 100; counter < 100 + counter2
							* 100; counter++) {
						try {
							final String[] fileLink = StringUtil.split(file_list
									.elementAt(counter).toString(), "/");

							if (videoFile == null) {
								videoFile = new Hashtable();
							} else {
								videoFile.clear();
							}
							final String[] resultToken = StringUtil.split(
									fileLink[fileLink.length - 1], ".");

							resultToken[0] = StringUtil.replace(
									resultToken[0], "%20", " ");
							videoFile.put("Name", resultToken[0]);

							videoFile.put(
									"ID",
									new StringBuffer()
											.append("Local#")
											.append(file_list.elementAt(counter))
											.toString());
							final Song videoItem = new Song(videoFile);

							manager.addSongToPlaylist(videoItem);
							Logger.debug((new StringBuffer()).append("Them bai hat vao offline = ").append(videoItem.getId()).toString());
							final String tmpID = "Local#" + file_list.elementAt(counter);
							localSongIds = (new StringBuffer()).append(localSongIds).append(tmpID).append(";").toString();
							if (manager.cancelled2) {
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
						DownloadManager.lastMessage = "";
						manager.playbackModel.getListenerList().addListener(manager.playbackModel);
						manager.playbackModel.setText(" \nVui lòng đợi \n Đang lưu dữ liệu...");
						DownloadManager.addToPlaylist(entry, localSongIds);
					} catch (final Exception ex) {
					}
					localSongIds = "";
					if (manager.cancelled2) {
						break;
					}
				}
				if (manager.cancelled2) {
					break;
				}
			}

			manager.closeDialogAfter(100);
		}

		manager.closeDialogAfter(100);
		if (!manager.cancelled2) {
			manager.showMessage((new StringBuffer()).append("Đã quét xong thẻ nhớ. Tìm thấy ").append(DownloadManager.pageCounter).append(" bài hát.").toString());
			DownloadManager.pageCounter = 0;
		} else {
			manager.cancelled2 = false;
		}
	}
}
