package unnamed;
import java.io.InputStream;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreFullException;
import javax.microedition.rms.RecordStoreNotFoundException;

public final class DownloadManager implements Downloadable, Updatable,
		Stoppable {

	public boolean active = false;
	public static int mode = 1;
	public static int autoSwitchOnEnd = 0;
	public static int loadCount = 0;
	public static int errorCode = 0;
	public static int selectedIndex = -1;
	public static int retryCount = 0;
	public static int lastAction = 0;
	long lastTime = 0L;
	boolean busy = false;
	public static int currentScreen2;
	private int lastScreen2;
	private int screenStackIndex;
	private int[] screenStack;
	private int lastEvent;
	private int currentPosition;
	private final Object lock;
	private final Object lock2;
	public static Track currentPlaylist;
	private Track artistList3;
	private int extraState;
	private int itemIndex;
	private String listId;
	private String accountName;
	private String sessionKey;
	private String userName;
	private PlaylistManager listAdapter;
	private Thread downloadThread = null;
	public Screen currentScreen;
	Dialog dialog;
	LoadingIndicator focusManager;
	public static Track allSongs;
	boolean cancelled = false;
	private InputStream inputStream = null;
	TextBox playbackModel;
	boolean formReady = false;
	ToggleButton downloadTask;
	private CopyProgressView progressListener;
	private int lastScreen = 0;
	boolean cancelled2 = false;
	public static Track playlists;
	public static Track playlistMeta;
	public String currentPlaylistName;
	Playlist currentPlaylist2 = null;
	boolean downloadCancelled = false;
	boolean autoCleanup = false;

	/**
	 * Shows a notice with an OK command and a details command; the listener receives the link so
	 * that the details command can open it.
	 */
	public final void showNotification(final String text, final String link) {
		// Any dialog that is already open is closed first, because this method replaces the dialog
		// field with a new one.
		this.closeDialogAfter(50);
		(this.dialog = new Dialog()).setLayout(new BorderLayout(2));
		final Label title = new Label("Thông báo");
		title.setAlignment(4);
		title.getStyle().setFgColor(14658791);
		title.getStyle().setBorder(Theme.createCompoundBorder(null,
				Theme.createLineBorder(1, 14658791), null, null));
		this.dialog.addComponent(title);
		final TextBox focusManager;
		(focusManager = new TextBox(text)).getStyle().setBgTransparency(0);
		focusManager.getSelectedStyle().setBgTransparency(0);
		focusManager.setEditable(false);
		focusManager.setGrowByContent(true);
		focusManager.getSelectedStyle().setBorder(Theme.createEmpty());
		focusManager.setTextAlignment(4);
		this.dialog.setScrollable(false);
		this.dialog.setAutoDispose(true);
		this.dialog.getContentPane().getStyle()
				.setBackgroundGradientStartColor(8658311);
		this.dialog.getContentPane().getStyle()
				.setBackgroundGradientEndColor(5118804);
		this.dialog.getContentPane().getStyle().setBackgroundType((byte) 6);
		this.dialog.addComponent(focusManager);
		this.dialog.addCommand(new Command(Strings.ok, -37));
		this.dialog.addCommand(new Command("Xem chi tiết", -1590));
		this.dialog.addCommandListener(
				new PlatformLaunchFallbackHandler(this, link));
		SongStore.getInstance();
		// The dialog is sized from the text length, so longer text gets a taller dialog.
		SongStore.layoutHeight(this.dialog, text.length());
	}

	/**
	 * Builds the scan dialog. currentPosition -98 marks it as the scan dialog, so a cancel command
	 * (-38) in onAction sets cancelled2 instead of closing the input stream.
	 */
	private void showScanScreen() {
		this.formReady = false;
		this.dialog = new Dialog();
		this.currentPosition = -98;
		this.dialog.revalidate();
		this.dialog.setAutoDispose(true);
		this.dialog.setLayout(new BorderLayout(2));
		this.dialog.addCommand(new Command("Hủy bỏ", -38));
		this.focusManager.setText(" Đang quét");
		// If adding throws, for example because the indicator is still attached elsewhere, it is
		// removed and added again. The same retry pattern is used throughout this class.
		try {
			this.dialog.addComponent(this.focusManager);
		} catch (Exception ex) {
			this.dialog.removeComponent(this.focusManager);
			this.dialog.addComponent(this.focusManager);
		}
		final Label separator;
		(separator = new Label()).setPreferredHeight(5);
		separator.getStyle().setBorder(Theme.createCompoundBorder(
				Theme.createLineBorder(1, 16777215), null, null, null));
		separator.getSelectedStyle().setBorder(Theme.createCompoundBorder(
				Theme.createLineBorder(1, 16777215), null, null, null));
		separator.setAlignment(4);
		separator.getStyle().setFgColor(14658791);
		try {
			this.dialog.addComponent(separator);
		} catch (Exception ex2) {
			this.dialog.removeComponent(separator);
			this.dialog.addComponent(separator);
		}
		final Group group = new Group(new BorderLayout(2));
		this.playbackModel = new FolderTextBox(this, "Thư mục: ");
		try {
			group.addComponent(this.playbackModel);
		} catch (Exception ex3) {
			group.removeComponent(this.playbackModel);
			group.addComponent(this.playbackModel);
		}
		final FoundCountText found = new FoundCountText(this, "Tìm thấy:");
		try {
			group.addComponent(found);
		} catch (Exception ex4) {
			group.removeComponent(found);
			group.addComponent(found);
		}
		try {
			this.dialog.addComponent(group);
		} catch (Exception ex5) {
			this.dialog.removeComponent(group);
			this.dialog.addComponent(group);
		}
		this.styleDialog(this.dialog);
		this.dialog.repaint();
		// formReady is set only after every component is in place, so other code that checks it
		// never sees a half-built dialog.
		this.formReady = true;
		if (!Settings.scaledLayout) {
			this.dialog.show(50, 50, 10, 10, true);
			return;
		}
		// On scaled layouts the inset is 1/32 of the screen size; a 240x320 display gives insets
		// of 7 and 10.
		this.dialog.show(Display.getInstance().getDisplayWidth() >> 5,
				Display.getInstance().getDisplayHeight() >> 5, 10, 10, true);
	}

	/**
	 * Only a cancellable wait dialog gets the cancel command and its listener. currentPosition -99
	 * makes a cancel or OK command close the open input stream.
	 */
	public final void showWaitScreen(final boolean cancellable) {
		this.dialog = new Dialog();
		this.currentPosition = -99;
		this.dialog.revalidate();
		this.dialog.setAutoDispose(true);
		this.dialog.setLayout(new DialogLayout());
		if (cancellable) {
			this.dialog.addCommand(new Command("Hủy bỏ", -38));
			this.dialog.addCommandListener(new WaitDialogListener(this));
		}
		this.focusManager.setText(" Vui lòng đợi");
		try {
			this.dialog.addConstrained((Object) "Center",
					(Component) this.focusManager);
		} catch (Exception ex) {
			this.dialog.removeComponent(this.focusManager);
			this.dialog.addConstrained((Object) "Center",
					(Component) this.focusManager);
		}
		this.dialog.setScrollable(false);
		this.dialog.setAutoDispose(true);
		this.dialog.getContentPane().getStyle()
				.setBackgroundGradientStartColor(8658311);
		this.dialog.getContentPane().getStyle()
				.setBackgroundGradientEndColor(5118804);
		this.dialog.getContentPane().getStyle().setBackgroundType((byte) 6);
		if (Settings.scaledLayout) {
			// Both branches place the dialog at |width/2 - 50| on both axes, with the width used
			// for the vertical position too; a 240-wide display gives 70, 70.
			this.dialog.show(
					Math.abs(Display.getInstance().getDisplayWidth() / 2 - 50),
					Math.abs(Display.getInstance().getDisplayWidth() / 2 - 50),
					10, 10, true);
		} else {
			this.dialog.show(
					Math.abs(Display.getInstance().getDisplayWidth() / 2 - 50),
					Math.abs(Display.getInstance().getDisplayWidth() / 2 - 50),
					10, 10, true);
		}
		this.formReady = true;
	}

	/**
	 * smallInset chooses between the 50 and 60 pixel fixed insets when the layout is not scaled.
	 * In copy mode the dialog has no toggle button, only the copy progress view.
	 */
	private void showProgressScreen(final boolean smallInset,
			final boolean copying) {
		this.dialog = new Dialog();
		// -99 marks this as a transfer in progress, so cancel closes inputStream and resets the
		// player duration.
		this.currentPosition = -99;
		this.dialog.revalidate();
		this.dialog.setAutoDispose(true);
		this.dialog.setLayout(new BorderLayout(2));
		this.dialog.addCommand(new Command("Hủy bỏ", -38));
		this.downloadTask = new ToggleButton(
				Settings.getInstance().images[28],
				Settings.getInstance().images[29], false);
		if (copying) {
			this.focusManager.setText(" Đang sao chép");
		} else {
			this.focusManager.setText(" Đang tải về");
		}
		try {
			this.dialog.addComponent(this.focusManager);
		} catch (Exception ex) {
			this.dialog.removeComponent(this.focusManager);
			this.dialog.addComponent(this.focusManager);
		}
		final Label separator;
		(separator = new Label()).setPreferredHeight(5);
		separator.getStyle().setBorder(Theme.createCompoundBorder(
				Theme.createLineBorder(1, 16777215), null, null, null));
		separator.getSelectedStyle().setBorder(Theme.createCompoundBorder(
				Theme.createLineBorder(1, 16777215), null, null, null));
		separator.setAlignment(4);
		separator.getStyle().setFgColor(14658791);
		this.dialog.addComponent(separator);
		final Group group = new Group(new BorderLayout(2));
		if (!copying) {
			this.progressListener = new CopyProgressView(this, copying);
			group.addComponent(this.progressListener);
			this.dialog.addComponent(group);
			try {
				this.dialog.addComponent(this.downloadTask);
			} catch (Exception ex) {
				Logger.debug("Add new process bar");
				this.dialog.removeComponent(this.downloadTask);
				this.dialog.addComponent(this.downloadTask);
			}
		} else {
			this.progressListener = new CopyProgressView(this, copying);
			group.addComponent(this.progressListener);
			this.dialog.addComponent(group);
		}
		this.styleDialog(this.dialog);
		if (smallInset) {
			if (!Settings.scaledLayout) {
				this.dialog.show(50, 50, 10, 10, true);
				return;
			}
			this.dialog.show(Display.getInstance().getDisplayWidth() >> 5,
					Display.getInstance().getDisplayHeight() >> 5, 10, 10,
					true);
		} else if (!Settings.scaledLayout) {
			this.dialog.show(60, 60, 10, 10, true);
		} else {
			this.dialog.show(Display.getInstance().getDisplayWidth() >> 5,
					Display.getInstance().getDisplayHeight() >> 5, 10, 10,
					true);
		}
	}

	/**
	 * Turns a command or a component click into one numeric id and hands it to handleCommand.
	 */
	public final void onAction(final Event event) {
		Logger.info(new StringBuffer().append("mPlayListSelectedIndex = ")
				.append(this.itemIndex).toString());
		Logger.debug(new StringBuffer().append("Screen ")
				.append(currentScreen2).toString());
		final Command command = event.getCommand();
		int n = 0;
		// With no command, the id comes from the component's name parsed as an int. A list click
		// then replaces it with the selected row index; a name that is not a number leaves 0.
		if (command == null) {
			final Component component = (Component) event.getSource();
			try {
				n = Integer.parseInt(component.getName());
			} catch (Exception ex2) {
				Logger.debug(new StringBuffer()
						.append("error actionPerformed").append(ex2.toString())
						.toString());
			}
			if (component instanceof PlaylistManager) {
				Logger.debug("List click");
				n = ((PlaylistManager) component).getSelectedIndex();
			}
		} else {
			// The -37 command acts on a visible dialog according to currentPosition and then
			// closes it. With no visible dialog it counts as back and never reaches handleCommand.
			if ((n = command.getId()) == -37) {
				if (this.dialog != null && this.dialog.isVisible()) {
					if (this.currentPosition == -99) {
						try {
							this.inputStream.close();
							this.inputStream = null;
							Player2.getInstance().setDuration(0L);
						} catch (Exception ex3) {
						}
					} else if (this.currentPosition == -67) {
						// If no session key is stored, an empty user name or account name opens
						// the login dialog; otherwise request 7 is sent with the stored account.
						// If a session key is present, the app goes to screen -127.
						if (this.sessionKey.equals("")) {
							Logger.info(
									"Khong con Session Key trong apps");
							if (this.userName.equals("")
									|| this.accountName.equals("")) {
								Logger.info("Khong con Password");
								this.buildLoginDialog(true);
							} else {
								Logger.info("Con Password");
								this.closeDialogAfter(100);
								this.startRequest(7, this.accountName,
										this.userName, new String("ABCD"));
							}
						} else {
							Logger.info("Session Key trong apps");
							this.dispatch(-127);
						}
					}
					// Runs for every currentPosition value once the dialog is visible, including
					// ones that have no branch above.
					this.closeDialogAfter(0);
					return;
				}
				this.onBack();
				return;
			} else if (n == -38) {
				Logger.info("EVENT CANCEL ============================================");
				if (this.currentPosition == -99) {
					try {
						this.inputStream.close();
						this.inputStream = null;
						Player2.getInstance().setDuration(0L);
					} catch (Exception ex4) {
					}
				}
				if (this.currentPosition == -98) {
					this.cancelled2 = true;
					this.closeDialogAfter(100);
				}
			}
		}
		Logger.debug(new StringBuffer().append("Event ").append(n)
				.toString());
		// Event -62 is ignored while the loading indicator is on the current screen, so repeated
		// presses are dropped during a load.
		if (n == -62 && this.isActiveShown()) {
			return;
		}
		this.handleCommand(n);
	}

	/**
	 * Pops one level of the screen stack, never below index 0. A few screens have fixed back
	 * targets; the rest go to the stacked screen, or to -127 when the index is 0 or 100 or more.
	 */
	public final void onBack() {
		this.lastScreen = currentScreen2;
		Logger.debug(new StringBuffer().append("BACK")
				.append(this.screenStackIndex).append(" ")
				.append(this.screenStack[this.screenStackIndex]).toString());
		if (this.screenStackIndex > 0) {
			--this.screenStackIndex;
		}
		// Screen -106 returns to -14, and screen 127 clears the selection before going to -7.
		if (currentScreen2 == -106) {
			this.dispatch(-14);
			return;
		}
		if (currentScreen2 == 127) {
			this.clearSelection();
			this.dispatch(-7);
			return;
		}
		switch (currentScreen2) {
			case -127: {
				// Back on the root screen -127 asks for exit confirmation instead of navigating.
				this.showExitConfirm();
				return;
			}
			case -119: {
				this.dispatch(-14);
				return;
			}
			case -14: {
				this.dispatch(-127);
				return;
			}
			case -9:
			case -3: {
				this.dispatch(-127);
				return;
			}
			default: {
				this.switchScreen(
						(this.screenStackIndex > 0 && this.screenStackIndex < 100)
								? this.screenStack[this.screenStackIndex]
								: -127);
				return;
			}
		}
	}

	// Puts the loading indicator on the screen if it is not there yet.
	private void showScreen(final Screen screen, final int selectedIndex) {
		if (screen == null) {
			return;
		}
		if (!screen.contains(this.focusManager)) {
			Logger.debug("Load");
			// Dialog layouts take the indicator in the centre. Other layouts take it at
			// selectedIndex when that is a valid content position, otherwise at the top.
			if (screen.getLayout() != null
					&& screen.getLayout() instanceof DialogLayout) {
				try {
					screen.addConstrained((Object) "Center",
							(Component) this.focusManager);
				} catch (Exception ex) {
					screen.removeComponent(this.focusManager);
					screen.addConstrained((Object) "Center",
							(Component) this.focusManager);
				}
			} else if (selectedIndex >= 0
					&& selectedIndex < screen.getContentPane()
							.getComponentCount()) {
				try {
					screen.insertComponent(selectedIndex,
							this.focusManager);
				} catch (Exception ex2) {
					screen.removeComponent(this.focusManager);
					screen.insertComponent(selectedIndex, this.focusManager);
				}
			} else {
				try {
					screen.insertComponent(0, this.focusManager);
				} catch (Exception ex3) {
					screen.removeComponent(this.focusManager);
					screen.insertComponent(0, this.focusManager);
				}
			}
			// Only screens -7 and -8 are repainted here, and not when the previous screen was -2.
			if (currentScreen2 == -7
					|| currentScreen2 == -8) {
				if (this.lastScreen2 == -2) {
					Logger.info("Here repaint");
				} else {
					screen.repaint();
				}
			}
		}
	}

	/**
	 * Returns false, rather than throwing, when currentScreen is null or the check fails.
	 */
	private boolean isActiveShown() {
		try {
			return this.currentScreen.contains(this.focusManager);
		} catch (Exception ex) {
			return false;
		}
	}

	private void hideScreen(final Screen screen) {
		if (screen == null) {
			return;
		}
		if (screen.contains(this.focusManager)) {
			Logger.debug("Hide");
			screen.removeComponent(this.focusManager);
			screen.repaint();
		}
	}

	// Reads the saved settings and, when a memory card is present, the stored lists.
	private void loadData() {
		// lock2 serialises loadData and saveData so that the record stores are never read and
		// written at the same time.
		synchronized (this.lock2) {
			try {
				RecordStoreCache.getInstance().load();
				final PreferencesStore store;
				(store = new PreferencesStore()).open();
				try {
					// The keys are 10 session key, 1 list id, 3 account name, 2 user name, 4 mode,
					// 6 auto-switch, 7 error code and 8 load count. Reading stops at the first
					// failure, so the later fields keep their current values.
					this.sessionKey = new String(store.read(10));
					this.listId = new String(store.read(1));
					this.accountName = new String(store.read(3));
					this.userName = new String(store.read(2));
					DownloadManager.mode = Integer
							.parseInt(new String(store.read(4)));
					DownloadManager.autoSwitchOnEnd = Integer
							.parseInt(new String(store.read(6)));
					DownloadManager.errorCode = Integer
							.parseInt(new String(store.read(7)));
					DownloadManager.loadCount = Integer
							.parseInt(new String(store.read(8)));
				} catch (Exception ex) {
				}
				// busy is logged as the memory-card flag in syncPlaylist. When it is false, only
				// the settings are loaded and the song lists are left untouched.
				if (!this.busy) {
					return;
				}
				try {
					SongStore.getInstance();
					// List keys: 4 current playlist, 5 all songs, 1 artist list, 3 playlists, 2
					// playlist song ids. A failed load leaves that field as it was.
					currentPlaylist = SongStore.loadList(4);
				} catch (Exception ex5) {
				}
				try {
					// The short sleeps space out the record store accesses.
					Thread.sleep(50L);
				} catch (InterruptedException ex6) {
					ex6.printStackTrace();
				}
				try {
					SongStore.getInstance();
					allSongs = SongStore.loadList(5);
				} catch (Exception ex7) {
				}
				try {
					SongStore.getInstance();
					this.artistList3 = SongStore.loadList(1);
				} catch (Exception ex8) {
				}
				try {
					Thread.sleep(50L);
				} catch (InterruptedException ex9) {
					ex9.printStackTrace();
				}
				try {
					SongStore.getInstance();
					playlists = SongStore.loadList(3);
				} catch (Exception ex10) {
				}
				try {
					SongStore.getInstance();
					playlistMeta = SongStore.loadList(2);
				} catch (Exception ex11) {
				}
				try {
					SongStore.getInstance().loadStoredValue();
				} catch (Exception ex12) {
				}
				System.gc();
				store.close();
			} catch (RecordStoreFullException ex2) {
				Logger.info(new StringBuffer()
						.append("Record store is full! ").append(ex2.toString())
						.toString());
			} catch (RecordStoreNotFoundException ex3) {
				Logger.info(new StringBuffer()
						.append("Record store could not be found! ")
						.append(ex3.toString()).toString());
			} catch (RecordStoreException ex4) {
				Logger.info(new StringBuffer()
						.append("Record store generated an exception! ")
						.append(ex4.toString()).toString());
			}
		}
	}

	// Writes the settings and, when a memory card is present, the lists.
	public final void saveData() {
		synchronized (this.lock2) {
			try {
				// The cache is cleared before writing, so a later load reads the stored data
				// again.
				RecordStoreCache.getInstance().clear();
				final PreferencesStore store;
				(store = new PreferencesStore()).open();
				try {
					// Settings use the same keys that loadData reads back.
					store.setListId(this.listId);
					store.setSessionKey(this.sessionKey);
					store.setAccountName(this.accountName);
					store.setUserName(this.userName);
					store.setMode(String.valueOf(DownloadManager.mode));
					store.setAutoSwitchOnEnd(
							String.valueOf(DownloadManager.autoSwitchOnEnd));
					store.setErrorCode(String.valueOf(DownloadManager.errorCode));
					store.setLoadCount(String.valueOf(DownloadManager.loadCount));
				} catch (Exception ex) {
				}
				// Without the memory-card flag, only the settings are written.
				if (!this.busy) {
					return;
				}
				// Lists are written under the same keys that loadData reads: 3, 1, 5, 4, 2.
				SongStore.getInstance().saveList(playlists, 3);
				try {
					Thread.sleep(50L);
				} catch (InterruptedException ex2) {
					ex2.printStackTrace();
				}
				SongStore.getInstance().saveList(this.artistList3, 1);
				try {
					Thread.sleep(50L);
				} catch (InterruptedException ex3) {
					ex3.printStackTrace();
				}
				try {
					Thread.sleep(250L);
				} catch (InterruptedException ex4) {
					ex4.printStackTrace();
				}
				SongStore.getInstance().saveList(allSongs, 5);
				try {
					Thread.sleep(50L);
				} catch (InterruptedException ex5) {
					ex5.printStackTrace();
				}
				SongStore.getInstance().saveList(currentPlaylist, 4);
				try {
					Thread.sleep(50L);
				} catch (InterruptedException ex6) {
					ex6.printStackTrace();
				}
				SongStore.getInstance().saveList(playlistMeta, 2);
				store.close();
				System.gc();
			} catch (RecordStoreFullException ex7) {
				Logger.info(new StringBuffer()
						.append("Record store is full! ").append(ex7.toString())
						.toString());
			} catch (RecordStoreNotFoundException ex8) {
				Logger.info(new StringBuffer()
						.append("Record store could not be found! ")
						.append(ex8.toString()).toString());
			} catch (RecordStoreException ex9) {
				Logger.info(new StringBuffer()
						.append("Record store generated an exception! ")
						.append(ex9.toString()).toString());
			}
		}
	}

	/**
	 * playlists and playlistMeta are parallel: the entry at index i of playlistMeta is the
	 * semicolon-separated list of song ids for playlists[i]. Both are saved after every change.
	 */
	public static void addToPlaylist(final Playlist playlist,
			final String songIds) {
		final String id = playlist.getId();
		for (int i = 0; i < DownloadManager.playlists.size(); ++i) {
			if (((Playlist) DownloadManager.playlists.elementAt(i)).getId()
					.equals(id)) {
				String s2;
				if ((s2 = DownloadManager.playlistMeta.elementAt(i)
						.toString()).equals("")) {
					s2 = songIds;
				} else {
					// New ids are appended only if they are not already among the stored ids. For
					// example, stored "a;b" plus added "b;c" gives "a;b;c".
					final String[] stored = StringUtil.split(s2, ";");
					SongStore.getInstance();
					final String[] sorted = SongStore.sortStrings(stored);
					final String[] added = StringUtil.split(songIds, ";");
					for (int j = 0; j < added.length; ++j) {
						final String s3 = added[j];
						Logger.info(new StringBuffer().append("newId = ")
								.append(s3).toString());
						if (SongStore.getInstance()
								.findIndexIn(s3, sorted) == -1) {
							s2 = new StringBuffer().append(s2)
									.append(";").append(s3).toString();
						}
					}
				}
				// The entry is replaced in place so that both lists keep the same index.
				DownloadManager.playlistMeta.removeElementAt(i);
				DownloadManager.playlistMeta.insertElementAt(s2, i);
				SongStore.getInstance().saveList(
						DownloadManager.playlists, 3);
				SongStore.getInstance().saveList(
						DownloadManager.playlistMeta, 2);
				return;
			}
		}
		Logger.info("chua he add lan nao");
		// A playlist that has not been added before is appended to both lists at the same index.
		DownloadManager.playlists.addElement(playlist);
		DownloadManager.playlistMeta.addElement(songIds);
		SongStore.getInstance().saveList(
				DownloadManager.playlists, 3);
		SongStore.getInstance().saveList(
				DownloadManager.playlistMeta, 2);
	}

	/**
	 * Starts a download or copy on a background thread and shows the progress dialog. It is
	 * refused when copying would go past 1000 songs, or when the playlist id marks memory-card
	 * content (Local#).
	 */
	public final void syncPlaylist(final Track songs,
			final boolean copying,
			final Playlist playlist) {
		Logger.info("sync SyncPlayList");
		if (DownloadManager.allSongs.size() >= 1000 && copying) {
			this.closeDialogAfter(100);
			this.showMessage("Bạn chỉ có thể thêm 1000 bài hát.");
			return;
		}
		if (playlist != null && playlist.getId().indexOf("Local#") != -1) {
			this.closeDialogAfter(100);
			this.showMessage("Không thể tải về playlist nhạc từ thẻ nhớ.");
			return;
		}
		Player2.initialized = false;
		this.autoCleanup = false;
		this.currentPlaylistName = "";
		this.cancelled = false;
		this.downloadCancelled = false;
		if (copying) {
			this.currentPlaylist2 = playlist;
			try {
				Logger.debug(new StringBuffer().append("SyncPlayList ")
						.append(this.currentPlaylist2.getId()).append(" Name =")
						.append(this.currentPlaylist2.getName())
						.toString());
			} catch (Exception ex2) {
			}
		}
		Logger.info("sync SyncPlayList");
		this.downloadCancelled = false;
		Player2.initialized = true;
		// autoCleanup records whether playback was running, so resumePlayback restarts it only in
		// that case.
		if (Player2.getInstance().isPlaying()) {
			Logger.info("phat ============================================");
			this.autoCleanup = true;
		}
		Player2.getInstance().stopPlayer();
		Logger.debug("Download Starting.");
		// Without the memory card, the flag is reset and the message is shown. Playback resumes
		// because the player was already stopped above.
		if (!this.busy) {
			Logger.debug(new StringBuffer().append("isHasMemoryCard = ")
					.append(this.busy).toString());
			Player2.initialized = false;
			this.showMessage("Vui lòng gắn thẻ nhớ");
			this.resumePlayback();
			return;
		}
		try {
			(this.downloadThread = new PlaylistSyncThread(this, songs, copying))
					.start();
			this.showProgressScreen(true, copying);
			return;
		} catch (Exception ex2) {
			Logger.debug(new StringBuffer().append("breaking.")
					.append(ex2.getMessage()).append(ex2.getClass()).toString());
			return;
		}
	}

	public final void deleteSongOffline(final Song song) {
		if (song == null) {
			return;
		}
		try {
			// The song is removed first. If it is in the store, the playlist index is updated and
			// playSongFile is called with its id.
			this.removeSongById(song.getId(), true);
		} catch (Exception ex) {
		}
		try {
			final int findIndex;
			if ((findIndex = SongStore.getInstance()
					.findIndex(song.getId())) != -1) {
				updatePlaylistIndex(findIndex, true);
				playSongFile(song.getId());
			}
		} catch (Exception ex2) {
			Logger.debug(new StringBuffer()
					.append("DeleteSonginScreenSongoffLine : ").append(ex2)
					.toString());
		}
	}

	/**
	 * Removes the playlist's songs, then the same index from the view, playlistMeta and playlists,
	 * and saves. Each step is guarded, so one failure does not stop the rest.
	 */
	public final void deletePlaylist(final int itemIndex,
			final boolean closeDialog) {
		final Playlist playlist;
		if ((playlist = (Playlist) DownloadManager.playlists
				.elementAt(itemIndex)) == null) {
			return;
		}
		String substring;
		try {
			substring = DownloadManager.playlistMeta.elementAt(itemIndex)
					.toString();
		} catch (Exception ex) {
			Logger.debug(new StringBuffer().append("DeletePlaylistbookMark :")
					.append(ex).toString());
			substring = "";
		}
		if (!substring.equals("")) {
			String[] ids = null;
			try {
				ids = StringUtil.split(substring, ";");
			} catch (Exception ex2) {
			}
			// When the id string cannot be split, the removal uses this.itemIndex, the field, not
			// the itemIndex parameter.
			if (ids == null) {
				try {
					DownloadManager.playlists.removeElementAt(this.itemIndex);
				} catch (Exception ex3) {
				}
				try {
					this.listAdapter.getParent().revalidate();
					this.listAdapter.repaint();
				} catch (Exception ex4) {
				}
			} else {
				for (int i = 0; i < ids.length; ++i) {
					Logger.info(new StringBuffer().append("Delete : ")
							.append(ids[i]).toString());
					int findIndex;
					// Playlist position and player updates happen only when the current playlist
					// is not empty and the song is in the store; the song is removed in every
					// case.
					if (!DownloadManager.currentPlaylist.isEmpty()
							&& (findIndex = SongStore
									.getInstance().findIndex(ids[i])) != -1) {
						updatePlaylistIndex(findIndex, false);
						playSongFile(ids[i]);
					}
					this.removeSongById(ids[i], false);
				}
			}
		}
		try {
			this.listAdapter.getModel().removeItem(itemIndex);
			if (closeDialog) {
				this.closeDialogAfter(50);
			}
		} catch (Exception ex5) {
		}
		try {
			// playlistMeta goes first, then playlists, so the two lists stay aligned at the same
			// index.
			DownloadManager.playlistMeta.removeElementAt(itemIndex);
		} catch (Exception ex6) {
			Logger.info(new StringBuffer()
					.append("mManagerSongofPlayListSynced ").append(ex6).toString());
		}
		try {
			DownloadManager.playlists.removeElementAt(itemIndex);
		} catch (Exception ex7) {
			Logger.info(new StringBuffer()
					.append("mManagerPlaylistSynced ").append(ex7).toString());
		}
		try {
			this.listAdapter.getParent().revalidate();
			this.listAdapter.repaint();
		} catch (Exception ex8) {
		}
		try {
			// Saving persists the shortened lists. If saving throws, the dialog is closed.
			getInstance().saveData();
		} catch (Exception ex9) {
			this.closeDialogAfter(100);
		}
		if (closeDialog) {
			this.closeDialogAfter(100);
		}
		this.formReady = false;
	}

	public final void setListIndex(final int index) {
		try {
			if (this.listAdapter != null) {
				this.listAdapter.setSelectedIndex(index);
			}
			return;
		} catch (Exception ex) {
			// If selection fails, it falls back to row 0.
			this.listAdapter.setSelectedIndex(0);
			return;
		}
	}

	final void resumePlayback() {
		if (this.autoCleanup) {
			Player2.getInstance().resumePlayer();
		}
	}

	/**
	 * Cancels through command -38 before showing the message, then resumes playback if it was
	 * running when the sync started.
	 */
	final void showError(final boolean withLink, final String text) {
		Player2.initialized = false;
		this.handleCommand(-38);
		this.closeDialogAfter(100);
		if (withLink) {
			this.showNotification(text,
					"http://mp3.zing.vn");
		} else {
			this.showMessage(text);
		}
		this.resumePlayback();
	}

	// Returns the songs that are neither local nor already stored.
	private static Track filterUnsaved(final Track track) {
		final Track track2 = new Track();
		for (int i = 0; i < track.size(); ++i) {
			try {
				final Song song;
				if ((song = (Song) track.elementAt(i)).getId()
						.indexOf("Local#") == -1
						&& SongStore.getInstance().findIndex(
								song.getId()) == -1) {
					track2.addElement(song);
				}
			} catch (Exception ex) {
				return track2;
			}
		}
		return track2;
	}
}
