package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.microedition.io.Connector;
import javax.microedition.io.file.FileConnection;

public final class FileStorage {

	/**
	 * Created lazily by getInstance and then reused.
	 */
	private static FileStorage instance = null;

	/**
	 * loadStoredValue appends each readUTF string here before parsing the joined text as an
	 * integer.
	 */
	private String rawContent     = "";
	/**
	 * Written to TuneBoxSong.d by saveStoredValue and set from it by loadStoredValue.
	 */
	public  static int storedValue = 0;

	/**
	 * Synchronized so two threads calling at once cannot each build their own instance.
	 */
	public static synchronized FileStorage getInstance() {
		if (instance == null) {
			instance = new FileStorage();
		}
		return instance;
	}

	/**
	 * Gives the unselected, selected and pressed states the same system font, then sets borders,
	 * colours and transparency state by state.
	 */
	public static void applyDefaultStyle(Button btn) {
		btn.getUnselectedStyle().setMargin(0);
		btn.getUnselectedStyle().setFont(Handle.createSystemFont(64, 0, 8));
		btn.getSelectedStyle().setFont(Handle.createSystemFont(64, 0, 8));
		btn.getPressedStyle().setFont(Handle.createSystemFont(64, 0, 8));
		btn.setGap(10);
		btn.getUnselectedStyle().setBorder(ColorFactory.createEmpty());
		btn.getSelectedStyle().setBgTransparency(100);
		btn.getPressedStyle().setBorder(ColorFactory.createThemeLine());
		btn.getSelectedStyle().setBorder(ColorFactory.createEmpty());
		btn.getUnselectedStyle().setBgColor(16645629);
		btn.getUnselectedStyle().setFgColor(13553358);
		btn.getUnselectedStyle().setBackgroundType((byte)6);
		btn.setAlignment(4);
	}

	/**
	 * In compact layout the fixed insets are used and the text length is ignored.
	 */
	public static void layoutHeight(Dialog dlg, int textLength) {
		if (AppState.compactLayout) {
			dlg.show(40, 40, 10, 10, true);
			return;
		}

		// Adds up the heights of the content pane's components, skipping any whose lookup or
		// height call throws.
		int totalItems   = dlg.getContentPane().getComponentCount();
		int contentHeight = 0;

		for (int i = 0; i <= totalItems; i++) {
			try {
				contentHeight += dlg.getContentPane().getComponentAt(i).getHeight();
			} catch (Exception ex) {
				continue;
			}
		}

		Logger.debug("height = " + contentHeight);

		// Example with a 320-pixel screen: for short text the top and bottom insets are |160 − 85|
		// = 75. For longer text with contentHeight 50 they are |80 − 100| = 20, so taller content
		// can shrink the insets.
		if (textLength <= 80) {
			int margin = Math.abs(Screen.getInstance().getHeight() / 2 - 85);
			dlg.show(margin, margin, 10, 10, true);
		}
		else {
			int adjust = Math.abs((Screen.getInstance().getHeight() >> 2) - (contentHeight << 1));
			dlg.show(adjust, adjust, 10, 10, true);
		}
	}

	public static void saveStoredValue() {
		Logger.info("Write File 1");
		FileConnection fileConn = null;
		DataOutputStream fos    = null;

		// An existing file is deleted and recreated so the write starts from an empty file instead
		// of overwriting a prefix of the old one.
		try {
			String sPath = "file:///E:/TuneBoxSong.d";
			fileConn = (FileConnection)Connector.open(sPath);
			if (!fileConn.exists()) {
				fileConn.create();
				fileConn.setHidden(true);
			} else {
				fileConn.delete();
				fileConn.create();
				fileConn.setHidden(true);
			}

			fos = fileConn.openDataOutputStream();
			// The value is written scaled by -369
			fos.writeUTF(String.valueOf(storedValue * -369));
		}
		catch (Exception ex) {
			Logger.info("Write File " + ex);
			return;
		}
		finally {
			try {
				if (fileConn != null) fileConn.close();
				if (fos != null) fos.close();
			}
			catch (IOException ex) {
			}
		}
	}

	public static void saveLyrics(String lyrics, String songId) {
		// Lyrics equal to the no-lyrics text or "false" are not saved, and neither are songs whose
		// id contains "Local#".
		if (lyrics.equals(Strings.noLyrics) || lyrics.equals("false")) {
			return;
		}

		if (songId.indexOf("Local#") != -1) {
			return;
		}

		Logger.info("Write File lyrics");
		FileConnection fileConn = null;
		DataOutputStream fos    = null;

		try {
			String sPath = "file:///E:/MusicBox/" + songId.trim() + ".lyr";
			fileConn = (FileConnection)Connector.open(sPath);
			if (!fileConn.exists()) {
				fileConn.create();
				fileConn.setHidden(true);
			} else {
				fileConn.delete();
				fileConn.create();
				fileConn.setHidden(true);
			}

			fos = fileConn.openDataOutputStream();
			fos.writeUTF(lyrics);
		}
		catch (Exception ex) {
			Logger.info("writeLyrics " + ex);
			return;
		}
		finally {
			try {
				if (fileConn != null) fileConn.close();
				if (fos != null) fos.close();
			}
			catch (IOException ex) {
			}
		}
	}

	public static String loadLyrics(String songId) {
		FileConnection fileConn = null;
		InputStream is          = null;
		try {
			String sPath = "file:///E:/MusicBox/" + songId.trim() + ".lyr";
			// If opening with the default mode throws, the open is retried once in READ_WRITE mode
			// before giving up.
			try {
				fileConn = (FileConnection)Connector.open(sPath);
			}
			catch (Exception ex) {
				Logger.debug("Exception " + ex);
				fileConn = (FileConnection)Connector.open(sPath, Connector.READ_WRITE);
			}

			is = fileConn.openInputStream();
			long length    = fileConn.fileSize();
			Logger.debug(" fileConn.fileSize = " + fileConn.fileSize());
			byte[] pIn    = new byte[0];
			int bytesRead = 0;

			// Each pass reads up to 1024 bytes and grows the array by a full 1024, so the array
			// ends at a multiple of 1024 with zero padding. Example: a 1500-byte file takes two
			// passes and gives a 2048-byte array, 1500 data bytes then 548 zeros.
			while ((long)bytesRead < length) {
				byte[] buffer = new byte[1024];
				int readCount = is.read(buffer, 0, buffer.length);
				byte[] pOut   = new byte[pIn.length + 1024];

				System.arraycopy(pIn, 0, pOut, 0, bytesRead);
				System.arraycopy(buffer, 0, pOut, bytesRead, readCount);

				pIn = pOut;
				bytesRead += readCount;
			}

			is.close();
			fileConn.close();

			ByteArrayInputStream bais = new ByteArrayInputStream(pIn);
			DataInputStream in        = new DataInputStream(bais);
			String sLyrics = "";

			try {
				// The padding zeros decode as zero-length UTF strings, so they are consumed
				// without adding text. Any decoding error simply ends the loop with the text read
				// so far.
				while (in.available() > 0) {
					sLyrics = sLyrics + in.readUTF();
				}
			}
			catch (Exception ex) {}

			try { bais.close(); }
			catch (IOException ex) {}

			try { in.close(); }
			catch (IOException ex) {}

			return sLyrics;
		}
		catch (IOException ex) {
			return null;
		}
		finally {
			try {
				if (is != null) is.close();
				if (fileConn != null) fileConn.close();
			}
			catch (IOException ex) {
			}
		}
	}

	public final void loadStoredValue() {
		try {
			String sPath = "file:///E:/TuneBoxSong.d";
			FileConnection fileConn;
			// Same open-then-retry and whole-file buffering as loadLyrics, including the zero
			// padding that decodes as empty strings.
			try {
				fileConn = (FileConnection)Connector.open(sPath);
			}
			catch (Exception ex) {
				Logger.debug("Exception " + ex);
				fileConn = (FileConnection)Connector.open(sPath, Connector.READ_WRITE);
			}

			InputStream is = fileConn.openInputStream();
			long length    = fileConn.fileSize();
			Logger.debug(" fileConn.fileSize = " + fileConn.fileSize());
			byte[] pIn    = new byte[0];
			int bytesRead = 0;

			while ((long)bytesRead < length) {
				byte[] buffer = new byte[1024];
				int readCount = is.read(buffer, 0, buffer.length);
				byte[] pOut   = new byte[pIn.length + 1024];

				System.arraycopy(pIn, 0, pOut, 0, bytesRead);
				System.arraycopy(buffer, 0, pOut, bytesRead, readCount);

				pIn = pOut;
				bytesRead += readCount;
			}

			is.close();
			fileConn.close();

			ByteArrayInputStream bais = new ByteArrayInputStream(pIn);
			DataInputStream in        = new DataInputStream(bais);

			try {
				while (in.available() > 0) {
					String s = in.readUTF();
					rawContent = rawContent + s;
				}
			}
			catch (Exception ex) {}

			// Undo the -369 scaling applied when saving
			storedValue = Integer.parseInt(rawContent) / -369;

			try { bais.close(); }
			catch (IOException ex) {}

			try { in.close(); }
			catch (IOException ex) {}
		}
		catch (IOException ex) {
		}
	}

	public final void saveList(BackgroundTask list, int choice) {
		// Nothing is saved unless the download manager reports a memory card.
		if (!DownloadManager.getInstance().hasMemoryCard) {
			return;
		}

		// A null list is replaced by an empty one. For choices 1 to 5 that serializes to a
		// zero-length array, not null, so the file is rewritten empty.
		if (list == null) {
			list = new BackgroundTask();
		}

		Logger.info("***********Begin serialize Arraylist***********");
		byte[] buffer = null;

		try {
			buffer = serializeList(list, choice);
		}
		catch (Exception ex) {}

		// Reached when serialization threw or the choice is outside 1 to 5. Nothing is written
		// then.
		if (buffer == null) {
			return;
		}

		FileConnection fc = null;
		DataOutputStream outStream = null;
		String sPath = "";

		switch (choice) {
			case 1: sPath = "file:///E:/TuneBoxDB/Singer.db"; break;
			case 2: sPath = "file:///E:/TuneBoxDB/Songplaylist.db"; break;
			case 3: sPath = "file:///E:/TuneBoxDB/Playlist.db"; break;
			case 4: sPath = "file:///E:/TuneBoxDB/SongSynced.db"; break;
			case 5: sPath = "file:///E:/TuneBoxDB/SongOff.db"; break;
		}

		try {
			// The TuneBoxDB directory is created if missing before any list file inside it is
			// opened. Errors here are ignored, and the file open below then fails on its own.
			fc = (FileConnection)Connector.open("file:///E:/TuneBoxDB/");
			if (!fc.exists()) {
				fc.mkdir();
				fc.setHidden(true);
			}
			fc.close();
		}
		catch (IOException ex) {
		}

		Logger.info("path = " + sPath);
		try {
			fc = (FileConnection)Connector.open(sPath);

			if (!fc.exists()) {
				fc.create();
				fc.setHidden(true);
			} else {
				fc.delete();
				fc.create();
				fc.setHidden(true);
			}

			outStream = fc.openDataOutputStream();
			outStream.write(buffer);
		}
		catch (Exception ex) {
		}
		finally {
			try {
				if (fc != null) fc.close();
				if (outStream != null) outStream.close();
			}
			catch (IOException ex) {
			}
		}
	}

	public static BackgroundTask loadList(int choice) {
		String sPath = "";
		// These paths must match the ones in saveList for each choice.
		switch (choice) {
			case 1: sPath = "file:///E:/TuneBoxDB/Singer.db"; break;
			case 2: sPath = "file:///E:/TuneBoxDB/Songplaylist.db"; break;
			case 3: sPath = "file:///E:/TuneBoxDB/Playlist.db"; break;
			case 4: sPath = "file:///E:/TuneBoxDB/SongSynced.db"; break;
			case 5: sPath = "file:///E:/TuneBoxDB/SongOff.db"; break;
		}

		Logger.trace("path = " + sPath);
		FileConnection fileConn = null;
		InputStream is          = null;
		try {
			try {
				fileConn = (FileConnection)Connector.open(sPath);
			}
			catch (Exception ex) {
				Logger.debug("Exception " + ex);
				fileConn = (FileConnection)Connector.open(sPath, Connector.READ_WRITE);
			}

			is = fileConn.openInputStream();
			long length    = fileConn.fileSize();
			Logger.debug(" fileConn.fileSize = " + fileConn.fileSize());
			byte[] pIn    = new byte[0];
			int bytesRead = 0;

			// Reads the file in 1024-byte chunks into a zero-padded array, as in loadLyrics.
			while ((long)bytesRead < length) {
				byte[] buffer = new byte[1024];
				int readCount = is.read(buffer, 0, buffer.length);
				byte[] pOut   = new byte[pIn.length + 1024];

				System.arraycopy(pIn, 0, pOut, 0, bytesRead);
				System.arraycopy(buffer, 0, pOut, bytesRead, readCount);

				pIn = pOut;
				bytesRead += readCount;
			}

			is.close();
			fileConn.close();

			ByteArrayInputStream bais = new ByteArrayInputStream(pIn);
			DataInputStream in        = new DataInputStream(bais);
			BackgroundTask result     = new BackgroundTask();

			switch (choice) {
				case 1:
				case 2:
					try {
						while (in.available() > 0) {
							String data = in.readUTF().trim();
							// An empty record ends the list. This is also how the trailing zero
							// padding is stopped. Because saveList prefixes spaces and cases 1, 2
							// and 4 trim, a stored entry made only of spaces also ends parsing
							// here.
							if (data.equals("")) break;

							Logger.trace("Choice = " + choice + " data " + data);
							result.add(data);
						}
					}
					catch (Exception ex) {}

					try { bais.close(); }
					catch (IOException ex) {}

					try { in.close(); }
					catch (IOException ex) {}

					return result;

				case 3:
					try {
						while (in.available() > 0) {
							// Not trimmed: the seven-space prefix written by serializeList reaches
							// DataRecord unchanged.
							String data  = in.readUTF();
							if (data.equals("")) break;

							DataRecord info  = new DataRecord(data);
							// The factory type 1 result is cast to PlaylistEntry. A mismatched
							// object throws ClassCastException, and the catch just ends the loop
							// with the entries built so far.
							PlaylistEntry pl = (PlaylistEntry)EntityFactory.getInstance().create(1, info);
							result.add(pl);
						}
					}
					catch (Exception ex) {}

					try { bais.close(); }
					catch (IOException ex) {}

					try { in.close(); }
					catch (IOException ex) {}

					return result;

				case 4:
					try {
						while (in.available() > 0) {
							String data = in.readUTF().trim();
							if (data.equals("")) break;

							Logger.trace(" data " + data);
							result.add(data);
						}
					}
					catch (Exception ex) {}

					try { bais.close(); }
					catch (IOException ex) {}

					try { in.close(); }
					catch (IOException ex) {}

					return result;

				case 5:
					try {
						while (in.available() > 0) {
							String data = in.readUTF();
							if (data.equals("")) break;

							DataRecord info = new DataRecord(data);
							// Type 0 from the factory is cast to Song, the same kind of object
							// serializeList wrote with toJson for choice 5.
							Song s          = (Song)EntityFactory.getInstance().create(0, info);
							result.add(s);
						}
					}
					catch (Exception ex) {}

					try { bais.close(); }
					catch (IOException ex) {}

					try { in.close(); }
					catch (IOException ex) {}

					return result;
			}

			// Reached when choice is outside 1 to 5 but the open and read still succeeded.
			return new BackgroundTask();
		}
		catch (IOException ex) {
			Logger.debug("1458974523 ********* " + ex);
			return new BackgroundTask();
		}
		catch (Exception ex) {
			Logger.debug("1458974523 ********* " + ex);
			return new BackgroundTask();
		}
		finally {
			try {
				if (is != null) is.close();
				if (fileConn != null) fileConn.close();
			}
			catch (IOException ex) {
			}
		}
	}

	/**
	 * Linear scan of allSongs comparing artist ids exactly, with case counted.
	 */
	public static boolean containsArtist(String artistId) {
		for (int i = 0; i < DownloadManager.allSongs.size(); i++) {
			Song s       = (Song)DownloadManager.allSongs.elementAt(i);
			String songArtistId = s.getArtistDetail();
			if (songArtistId.equals(artistId)) {
				return true;
			}
		}

		return false;
	}

	/**
	 * Writes each element as one writeUTF record, a two-byte length followed by modified UTF-8.
	 * For choices 1, 2 and 4, text that has no run of seven spaces gets six spaces in front, so
	 * "Adele" is stored as "      Adele". Choices 3 and 5 put seven spaces before toStoredData or
	 * toJson. An element that throws, for example text over 65535 encoded bytes, is logged and
	 * left out while the rest are still written.
	 */
	private static byte[] serializeList(BackgroundTask list, int choice) {
		if (list == null) return null;

		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		DataOutputStream out       = new DataOutputStream(baos);

		switch (choice) {
			case 1:
				for (int i = 0; i < list.size(); i++) {
					try {
						Logger.debug(list.elementAt(i).toString());
						String singer = list.elementAt(i).toString();
						if (singer.indexOf("       ") != -1) {
							out.writeUTF(singer);
						} else {
							out.writeUTF("      " + list.elementAt(i).toString());
						}
					}
					catch (Exception ex) {
						Logger.debug("error " + ex.toString());
					}
				}

				Logger.info(" " + baos.toByteArray().length);
				return baos.toByteArray();

			case 2:
				for (int i = 0; i < list.size(); i++) {
					try {
						String song = list.elementAt(i).toString();
						if (song.indexOf("       ") != -1) {
							out.writeUTF(song);
						} else {
							out.writeUTF("      " + list.elementAt(i).toString());
						}
					}
					catch (Exception ex) {
						Logger.debug("error " + ex.toString());
					}
				}

				Logger.info(" " + baos.toByteArray().length);
				return baos.toByteArray();

			case 3:
				for (int i = 0; i < list.size(); i++) {
					try {
						PlaylistEntry pl = (PlaylistEntry)list.elementAt(i);
						String playlist  = "       " + pl.toStoredData();
						if (playlist.indexOf("       ") != -1) {
							out.writeUTF(playlist);
						} else {
							out.writeUTF("      " + list.elementAt(i).toString());
						}
					}
					catch (Exception ex) {
						Logger.debug("error " + ex.toString());
					}
				}

				Logger.info(" " + baos.toByteArray().length);
				return baos.toByteArray();

			case 4:
				for (int i = 0; i < list.size(); i++) {
					try {
						String syncedSong = list.elementAt(i).toString();
						if (syncedSong.indexOf("       ") != -1) {
							out.writeUTF(syncedSong);
						} else {
							out.writeUTF("      " + list.elementAt(i).toString());
						}
					}
					catch (Exception ex) {
						Logger.debug("error " + ex.toString());
					}
				}

				Logger.info(" " + baos.toByteArray().length);
				return baos.toByteArray();

			case 5:
				for (int i = 0; i < list.size(); i++) {
					try {
						Song song = (Song)list.elementAt(i);
						String offSong = "       " + song.toJson();
						if (offSong.indexOf("       ") != -1) {
							out.writeUTF(offSong);
						} else {
							out.writeUTF("      " + list.elementAt(i).toString());
						}
					}
					catch (Exception ex) {
						Logger.debug("error " + ex.toString());
					}
				}

				Logger.info(" " + baos.toByteArray().length);
				return baos.toByteArray();

			default:
				return null;
		}
	}

	/**
	 * The delete runs on the calling thread. An OutOfMemoryError is swallowed, and everything else
	 * propagates.
	 */
	public final void deleteFile(String path, boolean flag) {
		try {
			PathTask task = new PathTask(this, path);
			task.run();
		}
		catch (OutOfMemoryError ex) {
		}
	}

	public static Hashtable indexMusicFiles(BackgroundTask paths) {
		Hashtable result = new Hashtable();
		FileConnection fc = null;

		for (int i = 0; i < paths.size(); i++) {
			BackgroundTask files = new BackgroundTask();
			String sPath         = "file:///" + paths.elementAt(i).toString();
			DownloadManager.currentPath = StringUtil.replace(sPath, "file:///", "");

			try {
				fc = (FileConnection)Connector.open(sPath);
				Enumeration entries = fc.list();

				while (entries.hasMoreElements()) {
					try {
						// Cancellation throws away the whole result and returns null, while the
						// finally block still closes the directory connection.
						if (DownloadManager.getInstance().scanCancelled) {
							return null;
						}

						String str = sPath + (String)entries.nextElement();
						FileConnection file = (FileConnection)Connector.open(str);

						// The match is case-sensitive and anywhere in the URL: "a.mp3" matches,
						// "a.MP3" does not, and "x.mp3.bak" does.
						if (!file.isDirectory() && str.indexOf(".mp3") != -1) {
							DownloadManager.scannedFileName = file.getName();
							DownloadManager.foundSongCount++;
							try {
								// Pauses 70 ms per matched file, after scannedFileName and
								// foundSongCount have been updated for it.
								Thread.sleep(70L);
							}
							catch (InterruptedException ex) {
								ex.printStackTrace();
							}
							files.add(str);
						}
						file.close();
					}
					catch (Exception ex) {
					}
				}

				if (!files.isEmpty()) {
					result.put(sPath, files);
				}
			}
			catch (IOException ex) {
				// A directory that cannot be opened or listed also discards the results already
				// gathered for earlier paths.
				return null;
			}
			finally {
				try {
					fc.close();
				}
				catch (IOException ex) {
				}
			}
		}

		return result;
	}

	/**
	 * Assumes savedSongIds is sorted ascending by toString, since binarySearch depends on that
	 * order.
	 */
	public final int findIndex(String target) {
		Object[] data = DownloadManager.savedSongIds.toArray();
		if (data.length <= 0) return -1;
		return binarySearch(target, 0, data.length - 1, data);
	}

	public final int findIndexIn(String target, String[] collection) {
		if (collection.length <= 0) return -1;
		return binarySearch(target, 0, collection.length - 1, collection);
	}

	/**
	 * Recursive search that returns the index of an exact match or -1, and also -1 on any
	 * exception. Trace over ["a","c","e"] for "b": middle 1 is "c", which is greater, so high
	 * becomes 0. Middle 0 is "a", less, so low becomes 1. Now low > high, so -1. For "e", middle 1
	 * is "c", so low becomes 2, and middle 2 matches and returns 2.
	 */
	private int binarySearch(String target, int low, int high, Object[] collection) {
		try {
			int middle = (low + high) / 2;
			if (collection[middle].toString().equals(target)) {
				return middle;
			}

			if (low > high) {
				return -1;
			}
			else if (collection[middle].toString().compareTo(target) <= 0) {
				return binarySearch(target, middle + 1, high, collection);
			}
			else {
				return binarySearch(target, low, middle - 1, collection);
			}
		}
		catch (Exception ex) {
			Logger.trace("recFind" + ex);
			return -1;
		}
	}

	/**
	 * Exchange sort in O(n²) by key, ascending. It swaps the key and value contents of the two
	 * KeyValue objects instead of their list positions, so the same list and the same objects come
	 * back with their contents reordered. Because the test is <=, equal keys are swapped too.
	 */
	public final BackgroundTask sortEntries(BackgroundTask items) {
		int size = items.size();

		for (int i = 0; i < size; i++) {
			for (int j = i + 1; j < size; j++) {
				KeyValue n2  = (KeyValue)items.elementAt(j);
				KeyValue n1  = (KeyValue)items.elementAt(i);

				if (n2.getKey().compareTo(n1.getKey()) <= 0) {
					// After this reference swap n1 is element j and n2 is element i. The setters
					// below then exchange the two objects' contents.
					KeyValue temp  = n1;
					n1             = n2;
					n2             = temp;

					// Swap the contents of the two entries in place
					String key   = n1.getKey();
					String value = n1.getValue();
					n1.setValue(n2.getValue());
					n1.setKey(n2.getKey());
					n2.setValue(value);
					n2.setKey(key);
				}
			}
		}

		return items;
	}

	/**
	 * Same exchange sort on an array of the items, comparing toString values ascending. The sorted
	 * order is copied into a new list from index 0 upward.
	 */
	public static BackgroundTask sortObjects(BackgroundTask items) {
		Object[] arr = items.toArray();
		int size     = arr.length;

		for (int i = 0; i < size; i++) {
			for (int j = i + 1; j < size; j++) {
				Object o2 = arr[j];
				Object o1 = arr[i];

				if (o2.toString().compareTo(o1.toString()) <= 0) {
					arr[j] = o1;
					arr[i] = o2;
				}
			}
		}

		BackgroundTask result = new BackgroundTask();
		for (int i = size; i > 0; i--) {
			result.add(arr[arr.length - i]);
		}

		return result;
	}

	/**
	 * Sorts the given array in place by toString and returns that same array.
	 */
	public static String[] sortStrings(String[] items) {
		int size = items.length;

		for (int i = 0; i < size; i++) {
			for (int j = i + 1; j < size; j++) {
				String s2 = items[j].toString();
				String s1 = items[i].toString();

				if (s2.compareTo(s1) <= 0) {
					items[j] = s1;
					items[i] = s2;
				}
			}
		}

		BackgroundTask dummy = new BackgroundTask();
		for (int i = size; i > 0; i--) {
			dummy.add(items[items.length - i]);
		}

		return items;
	}

	/**
	 * Removes a numeric prefix such as a track number. "12. Song" gives "Song" and "Track.mp3"
	 * stays as it is. The dot and the character after it are skipped, so "3." has too few
	 * characters and the exception path returns the original text.
	 */
	public static String stripNumberPrefix(String text) {
		int dotPos = text.indexOf(".");
		if (dotPos == -1) return text;

		String prefix = text.substring(0, dotPos);
		try {
			Integer.parseInt(prefix);
			return text.substring(dotPos + 2, text.length()).trim();
		}
		catch (Exception ex) {
			return text;
		}
	}

	/**
	 * True once the player has started a song. Returns false when no player exists or the check
	 * throws.
	 */
	public static boolean isPlayerStarted() {
		try {
			if (MusicPlayer.getInstance() == null) {
				return false;
			}
			return MusicPlayer.getInstance().playbackStarted;
		}
		catch (Exception ex) {
			return false;
		}
	}

	/**
	 * Undoes URL encoding ('+' and %XX over UTF-8), as in names taken from card paths.
	 */
	public static String decodeText(String text) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			for (int i = 0; i < text.length(); i++) {
				char c = text.charAt(i);
				// A '%' needs two characters after it to be decoded. In "ab%4" it is copied
				// literally. Invalid hex digits throw NumberFormatException, which is not caught
				// here.
				if (c == '%' && i + 2 < text.length()) {
					out.write(Integer.parseInt(text.substring(i + 1, i + 3), 16));
					i += 2;
				} else {
					byte[] b = String.valueOf(c == '+' ? ' ' : c).getBytes("UTF-8");
					out.write(b, 0, b.length);
				}
			}
			// Decoded bytes are gathered first and turned into text once, so multi-byte sequences
			// work: "%C3%A9" gives é and "a+b" gives "a b".
			return new String(out.toByteArray(), "UTF-8");
		} catch (IOException e) {
			return text;
		}
	}
}
