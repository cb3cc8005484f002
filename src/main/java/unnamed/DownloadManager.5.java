package unnamed;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.file.FileConnection;

/**
 * This class is used to request data from the server and handle events
 * invoked
 */
public final class DownloadManager implements ActionListener, Updatable,
		Display {

	public boolean active = false;
	public int pageSize = 50;
	public static int mode = 1;
	public static int autoSwitchOnEnd = 0;
	public static int extraDownloads = 0;
	public static int retryCount = 0;

	// free space in the download folder, in bytes
	private long availableBytes = 0;
	boolean busy = false;

	private static byte downloadMode = 2;

	public static int currentMenu;
	private int listType;
	private int[] screenStack;
	private int searchType;
	private int count;
	private int lastEvent;

	private BackgroundTask folders;
	private BackgroundTask artistSongList;
	private BackgroundTask albumSongList;
	private BackgroundTask activeTask;
	private BackgroundTask artistList3;

	private String fileName;
	private int progress;
	public static int selectedIndex;
	private static int folderIndex;

	private String searchKeyword;
	private String listId;
	private String accountName;
	private String sessionKey;
	private String userName;

	private ItemList currentRequest;
	public Song currentSong;
	public ScreenForm currentScreen;
	private ScreenForm listenScreen;

	Dialog dialog;
	StatusBar focusManager;

	private static int prevScreen = 0;
	private int downloadState = -1;
	public static boolean offlineMode = false;
	boolean cancelled = false;
	private boolean aborted = false;
	private InputStream inputStream = null;

	ItemList deletePlaylistRequest;
	ItemList artistRequest;

	private int remainingQuota = 0;
	boolean autoCleanup = false;

	public final void reset() {
		listId = "";
		sessionKey = "";
		albumSongList = null;
		artistSongList = null;
		// sessionKey and listId are set twice; the second assignments have no extra effect.
		// saveSettings then persists the logged-out state.
		sessionKey = "";
		listId = "";
		userName = "";
		remainingQuota = 0;
		saveSettings();

	}

	private void buildLogoutDialog() {
		this.dialog = new Dialog();
		this.dialog.setLayout(new NullLayout());

		/* title */
		LabelItem title;
		title = new LabelItem("Đăng xuất");
		title.setFontSize(4);
		title.getStyle().setColor(14658791);
		title.getStyle().setDecoration(
				ColorFactory.createStyle(null, ColorFactory.createColor(1,
						14658791), null, null));

		dialog.add((Object) "North", (Component) title);

		/* info */
		GuideItem label = new GuideItem("Bạn có muốn đăng xuất khỏi tài khoản "
				+ accountName + " ?");
		label.getStyle().setAlignment(0);
		label.getFocusStyle().setAlignment(0);
		label.setEditable(false);
		label.getFocusStyle().setDecoration(ColorFactory.createTextColor());
		label.setAnchor(4);
		this.dialog.add((Object) "Center", (Component) label);

		/* command */
		this.dialog.addCommand(new DialogButton("Không", -37)); // Cancel
		this.dialog.addCommand(new DialogButton("Đồng ý", -39)); // OK

		this.dialog.getContentPane().getStyle().setBackground(8658311);
		this.dialog.getContentPane().getStyle().setFocusBackground(5118804);
		this.dialog.getContentPane().getStyle().setFlags((byte) 6);

		this.dialog.setListener(new LogoutListener(this));

		this.dialog.show(Screen.getInstance().getHeight() / 2 - 80, Screen
				.getInstance().getHeight() / 2 - 80, 10, 10, true);
	}

	private void buildDeleteDialog(int deleteType, int listType, Object data) {
		this.dialog = new Dialog();
		this.dialog.setLayout(new NullLayout());

		/* title */
		LabelItem title;
		title = new LabelItem("Xóa");
		if (listType == 1 || listType == 5 || listType == 7)
			title.setText("Xóa bài hát");
		else
			title.setText("Xóa playlist");

		title.setFontSize(4);
		title.getStyle().setColor(14658791);
		title.getStyle().setDecoration(
				ColorFactory.createStyle(null, ColorFactory.createColor(1,
						14658791), null, null));

		this.dialog.add((Object) "North", (Component) title);

		/* info */
		GuideItem label = new GuideItem();
		if (listType == 1 || listType == 5 || listType == 6 || listType == 7) {
			Song s = (Song) data;
			FileStorage.getInstance();
			label
					.setText("Bạn có muốn xóa bài hát \""
							+ FileStorage.stripNumberPrefix(s.getSongId())
							+ "\" ?");
		} else if (listType == 2 || listType == 4) {
			PlaylistEntry p = (PlaylistEntry) data;
			label.setText("Bạn có muốn xóa playlist \"" + p.getName() + "\" ?");
		} else if (listType == 3) {
			PlaylistEntry p = (PlaylistEntry) data;
			label.setText("Bạn có muốn xóa playlist yêu thích \""
					+ p.getName() + "\" ?");
		}
		label.getStyle().setAlignment(0);
		label.getFocusStyle().setAlignment(0);
		label.setEditable(false);
		label.setSelectable(true);
		label.getFocusStyle().setDecoration(ColorFactory.createTextColor());
		label.setAnchor(4);
		this.dialog.add((Object) "Center", (Component) label);

		/* command */
		this.dialog.addCommand(new DialogButton("Không", -37)); // Cancel
		this.dialog.addCommand(new DialogButton("Đồng ý", -39)); // OK

		this.dialog.getContentPane().getStyle().setBackground(8658311);
		this.dialog.getContentPane().getStyle().setFocusBackground(5118804);
		this.dialog.getContentPane().getStyle().setFlags((byte) 6);

		this.dialog.setListener(new DeleteListener(this, listType, data,
				deleteType));

		this.dialog.show((Screen.getInstance().getHeight() / 2)
				- label.getWidth(), Screen.getInstance().getHeight() >> 4, 10,
				10, true);
	}

	private boolean measureFileSize(final String s) {
		this.availableBytes = 0;
		FileConnection fileConnection = null;
		try {
			fileConnection = (FileConnection) Connector.open(s,
					Connector.READ);
			this.availableBytes = fileConnection.availableSize();
			return true;
		} catch (Exception se) {
			// Only a SecurityException is treated as success; the fixed 1,000,000,000 bytes lets
			// the free-space check in downloadSong pass when the size cannot be read. Any other
			// failure returns false with availableBytes left at 0.
			if (se instanceof SecurityException) {
				// size not readable, assume there is enough room
				this.availableBytes = 1000000000;
				return true;
			}
			return false;
		} finally {
			try {
				if (fileConnection != null) {
					fileConnection.close();
				}
			} catch (IOException ex) {
			}
		}
	}

	/**
	 * Adds an artist as "id#name" to the offline artist list unless it is
	 * already there.
	 */
	public final void addArtistOffline(final String rawArtistId,
			String artistNameTemp) {
		final String artistID = rawArtistId.trim();
		String artistName;

		artistName = artistNameTemp;
		// Only the first name in a comma-separated list is stored; e.g. "A, B" is stored as "A".
		if (artistNameTemp.indexOf(",") != -1) {
			try {
				final String[] temp = StringUtil.split(artistNameTemp,
						",");
				artistName = temp[0];
			} catch (final Exception ex) {
				artistName = artistNameTemp;
			}
		}

		String[] temp = null;
		String s;

		// Matching uses only the id before "#", so the same id with a different name is not added
		// twice.
		for (int i = 0; i < this.artistList3.size(); i++) {
			s = this.artistList3.get(i).toString();
			temp = StringUtil.split(s, "#");
			if (temp[0].equals(artistID)) {
				return;
			}
		}

		// skip empty ids
		if (!artistID.equals("") && !artistID.equals(" ")) {
			artistList3.add(artistID + "#" + artistName);
		}
		Logger.info("addArtistToOfflineList Add (" + artistID + "#"
				+ artistName + ")");
		Logger.info("Artist size =" + artistList3.size());
	}

	/**
	 * Checks the free-download limit and the free space, then opens the
	 * song's stream and saves it to a file.
	 */
	public final boolean downloadSong(final Song song, final boolean useQueue,
			String path) {
		try {
			Logger.log("Check isExists");
			// Without a session key the limit is pageSize stored songs; with a key the limit
			// applies only once remainingQuota has reached zero or below.
			if (FileStorage.storedValue >= pageSize && this.sessionKey.equals("")) {
				Logger.log("Song full");
				handleCommand(-38);
				closeDialogAfter(100 /* millis */);
				Logger.debug("return 2");
				showNotification(Strings.freeLimitPrefix + " " + pageSize
						+ " lượt tải về miễn phí. Vui lòng đăng kí tài khoản VIP",
						"http://music.example");
				resumePlayback();
				return false;
			} else if (FileStorage.storedValue >= pageSize
					&& !this.sessionKey.equals("") && this.remainingQuota <= 0) {
				Logger.log("Song full, cota empty");
				handleCommand(-38);
				closeDialogAfter(100 /* millis */);
				Logger.debug("return 2");
				showNotification(
						"Số bài hát được phép tải về của bạn bằng 0. Vui lòng đăng kí tài khoản VIP",
						"http://music.example");
				resumePlayback();
				return false;
			}
			Logger.log("Not exists");
			final String songUrl = StringUtil.replace(song.getSourceUrl(),
					"amp;", "");
			/* get content length */
			Logger.log("Waiting for length.....");
			try {
				Logger.log("connect....");
				this.inputStream = Downloader.getInstance().open(songUrl, false);
				// A null stream reports failure to the user only for a direct download; queued
				// downloads return false silently so the queue can carry on.
				if (inputStream == null) {
					if (!useQueue) {
						cancelled = true;
						Logger.log("connect fail");
						handleCommand(-38);
						closeDialogAfter(100 /* millis */);
						showMessage("Kết nối máy chủ thất bại.");
						resumePlayback();
					}
					return false;
				}

			} catch (Exception e) {
				return false;
			}
			// Free space is counted in KB after subtracting the incoming length; e.g.
			// availableBytes 3,000,000 and contentLength 2,600,000 give 390 KB, which is at or
			// below 500 and cancels the download.
			final int freeSpace = (int) ((this.availableBytes - Downloader
					.getInstance().contentLength) / 1024);
			if (freeSpace <= 500) {
				closeDialogAfter(100 /* millis */);
				MusicPlayer.initialized = false;
				cancelled = true;
				try {
					this.inputStream.close();
					this.inputStream = null;
				} catch (Exception e1) {
				}
				showMessage(Strings.notEnoughSpace);
				resumePlayback();
				return false;
			}

			Logger.log("Preparing downloading...length = "
					+ Downloader.getInstance().contentLength);
			this.cancelled = false;
			this.fileName = song.getFileName();
			if (path.equals("")) {
				return getInstance().saveStreamToFile(this.inputStream,
						this.fileName, useQueue,
						Downloader.getInstance().contentLength, true, "");
			} else {
				return getInstance().saveStreamToFile(this.inputStream,
						this.fileName, useQueue,
						Downloader.getInstance().contentLength, false, path);
			}
		} catch (final Exception e) {
			MusicPlayer.initialized = false;
			try {
				this.inputStream.close();
				this.inputStream = null;
			} catch (IOException ex3) {
			}
			if (dialog != null && dialog.isShowing()) {
				closeDialogAfter(0);
				cancelled = true;
				System.gc();
			}
			Logger.log("ERROR DownloadSong : " + e + " Name = " + fileName);
			return false;

		} finally {
			// This finally runs after saveStreamToFile has already closed and nulled the stream,
			// so close can throw here; the empty catch absorbs that.
			try {
				this.inputStream.close();
				this.inputStream = null;
			} catch (final Exception ex) {
			}
		}
	}

	private boolean saveStreamToFile(final InputStream stream,
			final String trackName, final boolean useQueue,
			final long contentLength, boolean defaultPath, String path) {

		this.aborted = false;
		String songSavePath = "file:///E:/ZingMp3/" + trackName + ".mp3";

		try {
			if (this.cancelled) {
				return false;
			}
			// The traversal check covers only the default folder, where trackName is joined into
			// the path. A caller-supplied path is used as given.
			if (defaultPath && !isWithinFolder(trackName)) {
				Logger.log("Invalid file name = " + trackName);
				return false;
			}
			MusicPlayer.initialized = true;
			int available = 1024;
			byte[] data = new byte[available];
			long bytesWrite = 0;
			FileConnection fileConnection;

			if (defaultPath)
				path = songSavePath;

			Logger.debug("path = " + path);
			if (!(fileConnection = (FileConnection) Connector.open(path))
					.exists()) {
				fileConnection.create();
				fileConnection.setHidden(true);
			}
			Logger.debug("Created path done............");
			DataOutputStream output = null;
			output = fileConnection.openDataOutputStream();

			Logger.debug("Created DataOutputStream done............");

			// The loop stops on cancel, end of stream, or a content length of 1024 bytes or less.
			// The small-length case sets cancelled, so it is reported as a failed connection
			// below.
			while (!this.cancelled) {
				if (contentLength <= 1024) {
					this.cancelled = true;
					break;
				}
				int read = stream.read(data);
				if (this.cancelled || read == -1) {
					break;
				}
				bytesWrite += read;
				output.write(data, 0, read);

				if (this.cancelled) {
					break;
				}

				try {
					Thread.sleep(20);
				} catch (Exception e) {
				}

				// report progress
				MusicPlayer.getInstance().setDuration(bytesWrite);

			}
			// Deducting the written bytes keeps the free-space check in later downloads from
			// reusing space this file has already taken.
			this.availableBytes -= bytesWrite;
			try {
				/* close all stream */
				output.close();
				fileConnection.close();
				stream.close();
				this.inputStream.close();
				this.inputStream = null;
			} catch (Exception e) {

			}

			try {
				// Resetting the shared content length and the progress value keeps the next
				// download from starting with this one's figures.
				Downloader.getInstance().contentLength = 0;
				MusicPlayer.getInstance().setDuration(0);
			} catch (Exception e) {
				Logger.log("" + e);
			}
			MusicPlayer.initialized = false;

			// A direct download shows its own message and closes the dialog. A queued one only
			// reports the result, except on a short write, where it also sends handleCommand(-38).
			if (!useQueue) {
				if (!(this.cancelled)) {
					if (this.aborted) {
						return false;
					} else if (bytesWrite != contentLength) {
						closeDialogAfter(100 /* millis */);
						showMessage("Kết nối máy chủ thất bại.");
						if (autoCleanup) {
							MusicPlayer.getInstance().resumePlayback();
						}
						Logger.debug("return 2");
						return false;
					} else {
						// Only files written to the default folder are recorded as offline songs
						// and artists. A download to a custom path is not added to the offline
						// lists.
						if (defaultPath) {

							Logger.debug("add song to offline");
							this.saveSong(currentSong);
							addArtistOffline(currentSong
									.getArtistId(),
									currentSong.getArtistName());
						}

						if (autoCleanup) {
							MusicPlayer.getInstance().resumePlayback();
						}
						Logger.debug("return 1");
						closeDialogAfter(0);
						return true;
					}
				} else {
					if (this.aborted) {
						return false;
					} else {
						closeDialogAfter(100 /* millis */);

						showMessage("Kết nối máy chủ thất bại.");
						if (autoCleanup) {
							MusicPlayer.getInstance().resumePlayback();
						}
						Logger.debug("return 2");
						return false;
					}
				}

			} else {
				if (!(this.cancelled)) {
					if (!(this.aborted)) {

						try {
							Thread.sleep(30);
						} catch (InterruptedException ex9) {
						}
						if (bytesWrite != contentLength) {
							closeDialogAfter(100 /* millis */);
							handleCommand(-38);
							showMessage("Kết nối máy chủ thất bại.");

							Logger.debug("return 3");
							if (autoCleanup) {
								MusicPlayer.getInstance().resumePlayback();
							}
							return false;
						} else {
							return true;

						}
					}
				} else {
					if (!(this.aborted)) {
						closeDialogAfter(100 /* millis */);

						showMessage("Kết nối máy chủ thất bại.");
						if (autoCleanup) {
							MusicPlayer.getInstance().resumePlayback();
						}
						Logger.debug("return 2");
						return false;

					}

				}
				return false;
			}
		} catch (final Exception e) {
			Logger.log("" + e);
		}
		return false;
	}

	/**
	 * Percent-encoded dots and slashes and backslashes are normalised before splitting, so forms
	 * such as "%2e%2e%2f" are caught as a ".." segment. A null name passes.
	 */
	private static boolean isWithinFolder(final String name) {
		if (name == null) {
			return true;
		}
		String n = StringUtil.replace(name.toLowerCase(), "%2e", ".");
		n = StringUtil.replace(n, "%5c", "/");
		n = StringUtil.replace(n, "%2f", "/");
		n = StringUtil.replace(n, "\\", "/");
		final String[] parts = StringUtil.split(n, "/");
		for (int i = 0; i < parts.length; i++) {
			if (parts[i].trim().equals("..")) {
				return false;
			}
		}
		return true;
	}

	private void buildLoginDialog(final boolean loginRequired) {
		lastEvent = -65;
		this.dialog = new Dialog();
		this.dialog.setLayout(new BorderLayout(2));
		LabelItem topLabel;
		topLabel = new LabelItem(" ");
		topLabel.setLines(2);
		this.dialog.add(topLabel);

		final GuideItem username = new GuideItem();

		// text field border style
		username.getStyle().setDecoration(
				ColorFactory.createGradient(12237498, 14211288));

		username.setPassword(true);
		if (!accountName.equals("")) {
			username.setText(accountName);
		}
		username.setHint("Zing ID");
		this.dialog.add(username);

		final GuideItem password = new GuideItem();
		password.setInputMode(65536);

		password.getStyle().setDecoration(
				ColorFactory.createGradient(12237498, 14211288));

		password.setPassword(true);
		password.setHint("Mật khẩu");
		this.dialog.add(password);

		/* command */
		final Button button = new Button("\u0110\u0103ng nh\u00e2\u0323p");
		FileStorage.getInstance();
		FileStorage.applyDefaultStyle(button);

		final Button button2 = new Button();

		if (loginRequired) {
			button2.setText("Thoát");
		} else {
			button2.setText("Hủy");
		}

		button2.getStyle().setDecoration(Handle.createBorder(0, 0, 8));
		button2.getFocusStyle().setDecoration(
				Handle.createBorder(0, 0, 8));
		button2.getIconStyle().setDecoration(
				Handle.createBorder(64, 0, 8));
		button2.setPadding(10);

		button2.getStyle().setDecoration(ColorFactory.createPlainBackground());

		button2.getFocusStyle().setAlignment(100);

		button2.getIconStyle().setDecoration(ColorFactory.createHighlight());
		button2.getFocusStyle().setDecoration(ColorFactory.createPlainBackground());

		button2.setFontSize(4);

		button2.getStyle().setBackground(16645629);
		button2.getStyle().setFocusBackground(13553358);
		button2.getStyle().setFlags((byte) 6);

		button2.setAction(new LoginCancelListener(this));

		final Container layCont = new Container(new GridLayout(1, 2));
		layCont.add(button);
		layCont.add(button2);

		this.dialog.add(layCont);

		button.setAction(new LoginSubmitListener(this, username, password));

		this.dialog.setCloseable(false);
		this.dialog.setScrollable(true);

		this.dialog.getContentPane().getStyle().setDecoration(
				ColorFactory.createCornerStyle(20, 20, false));

		this.dialog.getContentPane().getStyle().setBackground(8658311);
		this.dialog.getContentPane().getStyle().setFocusBackground(5118804);
		this.dialog.getContentPane().getStyle().setFlags((byte) 6);

		/* register */
		if (loginRequired) {
			this.dialog.addCommand(new DialogButton("Đăng kí", -289));
		} else {
			this.dialog.addCommand(new DialogButton("Hủy", -287));
		}
		this.dialog.setListener(new LoginDismissListener(this));

		this.dialog.pack();

		// The compact layout uses smaller margins, 40 instead of 80, so the login form fits on the
		// screen.
		if (!AppState.compactLayout) {
			this.dialog.show(80, 80, 5, 5, true);
			return;
		}
		this.dialog.show(40, 40, 5, 5, true);
	}

	private void buildLyricDialog(final String data) {
		closeDialogAfter(100 /* millis */);
		Logger.log("showLyric : ");
		// The lyric thread starts only when busy and online, and the dialog is built whether or
		// not it starts.
		if (this.busy && !offlineMode) {
			new Thread(new LyricThread(this, data)).start();
		}
		this.dialog = new Dialog();
		this.dialog.setLayout(new NullLayout());

		/* title */
		LabelItem title;
		title = new LabelItem("L\u01a1\u0300i ha\u0301t");
		title.setFontSize(4);
		title.getStyle().setColor(14658791);
		title.getStyle().setDecoration(
				ColorFactory.createStyle(null, ColorFactory.createColor(1,
						14658791), null, null));
		try {
			this.dialog.add((Object) "North", (Component) title);
		} catch (Exception e) {
			Logger.log("showLyric : " + e.getMessage());
		}
		this.dialog.setShowTransition(MenuStyleFactory.create(1, true, 800));

		this.dialog.setHideTransition(MenuStyleFactory.create(1, false, 500));

		GuideItem text = new GuideItem(data);
		text.getStyle().setAlignment(0);
		text.getFocusStyle().setAlignment(0);
		text.setEditable(false);
		text.setSelectable(true);
		text.getFocusStyle().setDecoration(ColorFactory.createTextColor());
		text.setAnchor(4);

		try {
			this.dialog.add((Object) "Center", (Component) text);
		} catch (Exception e) {
			Logger.log("showLyric : " + e.getMessage());
		}
		DialogButton button4 = new DialogButton(Strings.back, -37);
		this.dialog.addCommand(button4);

		styleDialog(this.dialog);
		this.dialog.show(20, 0, 0, 0, true);

	}

	public final void startRequest(final int requestType, final Object data1,
			final Object data2, final Object data3) {
		this.focusManager.setMessage(Strings.loading);

		Logger.log("startRequest");
		// A repeat of the request type already in progress is ignored. Case 11 resets progress to
		// -1 when it finishes locally so that it can be triggered again.
		if (this.progress == requestType) {
			return;
		}
		this.progress = requestType;
		Request itemList = null;

		switch (requestType) {
		case 4:
			this.showScreen(this.currentScreen, -1);
			itemList = new SearchTask(this.searchKeyword, this.searchType,
					this.listType, 20, this);
			break;

		case 5: // home
			this.showScreen(this.currentScreen, -1);
			itemList = new ListRequest(0, 1, 30, "", this);
			break;
		case 6:
			this.showScreen(this.currentScreen, 2);
			final Folder folder = (Folder) this.folders.get(folderIndex);
			itemList = new ListRequest(1, 0, 0, folder.getName(), this);

			break;

		case 7:
			focusManager.setMessage(" Vui lòng đợi");
			// Any non-null data3 marks the credentials as already encrypted; only its presence is
			// used, never its value.
			boolean isEncrypted = (data3 != null);
			Logger.info("isEncrypted = " + isEncrypted);
			Logger.info("data1 = " + data1);
			Logger.info("data2 = " + data2);
			itemList = new LoginRequest((String) data1, (String) data2,
					isEncrypted, this);

			break;

		case 8:
			this.showScreen(this.currentScreen, -1);
			itemList = new ArtistRequest(data1.toString(), this);

			break;

		case 9:
			this.showScreen(this.currentScreen, -1);
			try {
				// The running task is cancelled before a playlist loads. If no task is running,
				// the resulting exception is swallowed.
				this.activeTask.cancel();
				this.activeTask = null;
			} catch (Exception e) {

			}
			selectedIndex = 0;
			itemList = new PlaylistRequest(data1.toString(), Integer
					.toString(this.count), this);

			break;

		case 10:
			this.showScreen(this.currentScreen, -1);
			itemList = new ChartRequest(1, 80, this);
			break;

		case 11:
			if (currentSong == null) {
				hideScreen(listenScreen);
				return;
			}
			if (currentSong.getLyrics().equals("")) {
				// A "Local#" file with no lyrics cannot be looked up remotely, so the method
				// returns before a request is queued.
				if (currentSong.getFileName().indexOf("Local#") != -1) {
					showMessage("Không thể tìm lời bài hát này");
					return;
				}
				itemList = new SongRequest(currentSong.getFileName(), this,
						mode);
			} else {
				hideScreen(listenScreen);
				new Thread(new ReloadRunnable(this)).start();
				this.progress = -1;
				return;
			}
			break;

		case 14:
			this.showScreen(this.currentScreen, -1);

			itemList = new HomeRequest(this);
			break;

		case 15:
			this.showScreen(this.currentScreen, -1);

			itemList = new TopSongRequest(1, 40, this);
			break;

		case 16:
			this.showScreen(this.currentScreen, -1);

			itemList = new NewSongRequest(1, 40, this);
			break;

		case 17:
			this.showScreen(this.currentScreen, -1);
			itemList = new TopicSongListTask(data1.toString(), this);
			break;

		case 19:
			Logger.info("o day a 1");
			this.showScreen(this.currentScreen, -1);
			itemList = new FavoriteRequest(true, this.listId, this.count, 20,
					this.sessionKey, this);
			break;
		case 22:
			Logger.info("o day a 2");
			this.showScreen(this.currentScreen, -1);
			itemList = new FollowRequest(this.listId, this.count, 20,
					this.sessionKey, this);
			break;
		case 23:

			focusManager.setMessage(Strings.loading);
			this.showScreen(this.currentScreen, 2);
			itemList = new ArtistSongsRequest((String) data1, this.sessionKey,
					this);
			this.artistRequest = itemList;
			break;

		case 24:
			focusManager.setMessage(Strings.loading);
			this.showScreen(this.currentScreen, 2);

			itemList = new PlaylistDeleter((String) data1, this.sessionKey,
					this);
			this.deletePlaylistRequest = itemList;
			break;

		case 25:
			focusManager.setMessage(Strings.loading);
			this.showScreen(this.currentScreen, 2);
			itemList = new DeleteFavouriteSongTask((String) data1,
					(String) data2, this.sessionKey, this);
			break;
		case 26:
			focusManager.setMessage(Strings.loading);
			this.showScreen(this.currentScreen, 2);
			itemList = new LyricRequest((String) data1, (String) data2,
					this.sessionKey, this);
			break;
		case 27:
			focusManager.setMessage(Strings.loading);
			itemList = new ProfileRequest((String) data1, this);
			break;
		case 28:
			focusManager.setMessage(Strings.loading);
			this.showScreen(this.currentScreen, 2);
			itemList = new RecommendRequest(20, this);
			break;
		case 29:
			focusManager.setMessage(Strings.loading);
			this.showScreen(this.currentScreen, 2);
			itemList = new AlbumRequest((String) data1, (String) data2, this);
			break;
		case 30:
			focusManager.setMessage(Strings.loading);
			itemList = new VideoRequest((String) data1, this.sessionKey, this);
			break;
		default:
			break;

		}
		Logger.log("Requested");
		// For an unmatched requestType, itemList is still null here, and it is stored and queued
		// as null.
		this.currentRequest = itemList;
		RequestQueue.getInstance().add(itemList);
		// Only lyric requests (11) and logins (7) block the screen with the wait screen.
		if ((requestType == 11)
				|| (requestType == 7)) {
			showWaitScreen(true);
		}
	}

}
