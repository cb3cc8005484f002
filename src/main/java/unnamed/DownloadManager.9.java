package unnamed;

public final class DownloadManager implements ActionListener, Updatable, Display {

	/**
	 * The flags and counters below are static and are shared by every DownloadManager instance.
	 */
	public boolean active = false;
	public static int mode = 1;

	public static int autoSwitchOnEnd = 0;

	public static int errorCode = 0;

	public static int selectedIndex = -1;

	public static int retryCount = 0;

	private Thread worker = null;

	LabelItem autoOffItem = null;

	private long availableBytes = 0;

	boolean busy = false;

	public static int currentScreen2;

	// UI/state
	private int counter;
	private int listType;
	private int[] screenStack;
	private int lastEvent;
	private int currentPosition;

	// State objects / callbacks
	private final Object lock2;
	private BackgroundTask artistSongList, albumSongList, commentList, activeTask;
	private BackgroundTask artistList2, albumList;

	private String currentPlaylistId;
	private int progress;
	private String downloadUrl;
	private String listId;
	private String accountName, sessionKey, userName;

	private ItemList currentList;
	private PlaylistManager listAdapter;
	public Song currentSong;

	// Root view, dialog & focus
	public ScreenForm currentScreen;
	Dialog dialog;

	StatusBar focusManager;
	boolean dirty = false;

	private static MenuStyle defaultFont = MenuStyleFactory.create(550);
	ItemList artistRequest;
	private int extraDownloads = 0;

	public static BackgroundTask playlists;

	/**
	 * This builds and shows the dialog for naming a new offline playlist. The "Tạo mới" button
	 * hands the text box and the wantOffline flag to AddToOfflinePlaylist, so the name is read
	 * when the button is pressed, not now.
	 */
	public final void showCreateDialog(boolean wantOffline) {
		dialog = new Dialog();

		dialog.setLayout(new NullLayout());
		dialog.addCommand(new DialogButton("Đóng", -37));

		LabelItem title;
		(title = new LabelItem("Tạo danh sách offline")).setAlignment(4);
		title.getStyle().setColor(0xdface7);
		title.getStyle().setTheme(ColorFactory.create(null, ColorFactory.create(1, 0xdface7), null, null));
		title.setWidth(40);
		title.setHeight(40);
		dialog.add("North", title);

		GuideItem nameBox = new GuideItem();
		nameBox.getStyle().setTheme(null);
		nameBox.setRows(4);
		nameBox.setColumns(30);
		nameBox.setText("Nhập tên playlist");
		dialog.add("Center", nameBox);

		Button createBtn = new Button("Tạo mới");
		// The FileStorage instance is fetched before its static styling call, and the returned
		// value is not used.
		FileStorage.getInstance();
		FileStorage.applyDefaultStyle(createBtn);
		createBtn.setActionListener(
				new AddToOfflinePlaylist(this, nameBox, wantOffline));

		ItemContainer actions;
		(actions = new ItemContainer(new FlowLayout(4))).add(createBtn);
		dialog.add("South", actions);

		styleDialog(dialog);
		dialog.layout();

		// Both branches compute the same bounds, so smallScreen has no effect on where this dialog
		// is placed. Math.abs keeps the offset non-negative when the screen height is under 160.
		if (AppState.smallScreen == true) {
			dialog.setBounds(Math.abs(Screen.getInstance().getHeight() / 2 - 80),
					Math.abs(Screen.getInstance().getHeight() / 2 - 80), 10, 10, true);
		} else {
			dialog.setBounds(Math.abs(Screen.getInstance().getHeight() / 2 - 80),
					Math.abs(Screen.getInstance().getHeight() / 2 - 80), 10, 10, true);
		}

	}

	/**
	 * Static accessors like this one take the manager explicitly, so companion classes can read
	 * and write its private state. Each setter returns the value it stored.
	 */
	static BackgroundTask setCurrentPlaylist(DownloadManager self,
			BackgroundTask playlist) {
		self.activeTask = playlist;
		return playlist;
	}

	/**
	 * The clear helpers each null one task field and always return null, whatever is passed in.
	 * The argument only matches the shape of the setter helpers.
	 */
	static BackgroundTask clearCopyTarget(DownloadManager self,
			BackgroundTask x) {
		self.commentList = null;
		return null;
	}

	static BackgroundTask clearMoveTarget(DownloadManager self,
			BackgroundTask x) {
		self.artistList2 = null;
		return null;
	}

	static BackgroundTask clearRemoveTarget(DownloadManager self,
			BackgroundTask x) {
		self.albumList = null;
		return null;
	}

	static Thread getWorker(DownloadManager self) {
		return self.worker;
	}

	static Thread setWorker(DownloadManager self, Thread x) {
		self.worker = x;
		return x;
	}

	static PlaylistManager getPlaylistManager(DownloadManager self) {
		return self.listAdapter;
	}

	static void handlePlaylistEvent(DownloadManager self, BackgroundTask data, PlaylistEntry item) {
		self.showDownloadSongs(data, item);
	}

	/** Trigger a UI/data refresh. */
	static void refreshView(DownloadManager self) {
		self.loadData();
	}

	static String getNewName(DownloadManager self) {
		return self.listId;
	}

	static String getOldName(DownloadManager self) {
		return self.accountName;
	}

	static String setNewName(DownloadManager self, String x) {
		self.listId = x;
		return x;
	}

	static String setTargetName(DownloadManager self, String x) {
		self.sessionKey = x;
		return x;
	}

	static BackgroundTask clearDeleteTarget(DownloadManager self,
			BackgroundTask x) {
		self.artistSongList = null;
		return null;
	}

	static BackgroundTask clearRenameTarget(DownloadManager self,
			BackgroundTask x) {
		self.albumSongList = null;
		return null;
	}

	static String setPendingName(DownloadManager self, String x) {
		self.downloadUrl = x;
		return x;
	}

	static String getPendingName(DownloadManager self) {
		return self.downloadUrl;
	}

	static void showUpdateDialog(DownloadManager manager, String updateInfo) {
		String response = updateInfo;
		DownloadManager self = manager;
		// This marks the position as the update dialog before the dialog is built.
		self.currentPosition = -67;

		// Create dialog container
		self.dialog = new Dialog();
		self.dialog.setLayout(new NullLayout());

		// Header: "Cập nhật"
		LabelItem header;
		(header = new LabelItem("Cập nhật")).getStyle().setColor(0xdface7);
		header.getStyle().setTheme(ColorFactory.create(null, ColorFactory.create(1, 0xdface7), null, null));
		header.setAlignment(4);
		// The same colour was already set when the header was created, and it is set again here
		// after the theme is applied.
		header.getStyle().setColor(0xdface7);
		self.dialog.add("North", header);

		// Body: update prefix + response text
		GuideItem body;
		(body = new GuideItem(new StringBuffer().append(Strings.updatePrefix).append(" \n").append(response).toString())).getStyle().setForeground(0x0);
		body.getMargin().setForeground(0x0);
		body.getMargin().setTheme(ColorFactory.createDefault());
		body.setEditable(false);
		body.setRows(4);
		self.dialog.add("Center", body);

		// Content style + listener
		self.dialog.add(self);
		self.dialog.getContent().getStyle().setBackground(0x841d87);
		self.dialog.getContent().getStyle().setBorderColor(0x4e1b54);
		self.dialog.getContent().getStyle().setBorder((byte) 6);

		// Buttons
		self.dialog.addCommand(new DialogButton("Không", -37));
		self.dialog.addCommand(new DialogButton("Đồng ý", -39));

		// Unlike the create dialog, small screens get a fixed 40,40 offset here. On larger screens
		// the offset is half the height minus 85, so a 320-pixel-high screen gives 75.
		if (AppState.smallScreen == true) {
			self.dialog.setBounds(40, 40, 10, 10, true);
		} else {
			self.dialog.setBounds(Screen.getInstance().getHeight() / 2 - 85,
					Screen.getInstance().getHeight() / 2 - 85, 10, 10, true);
		}
	}

	static String getTargetName(DownloadManager self) {
		return self.sessionKey;
	}

	/**
	 * The selected-row accessors read and write extraDownloads, not selectedIndex.
	 */
	static int setSelectedRow(DownloadManager self, int x) {
		return self.extraDownloads = x;
	}

	static int getSelectedRow(DownloadManager self) {
		return self.extraDownloads;
	}

	static String getDialogText(DownloadManager self) {
		return self.userName;
	}

	/**
	 * The flag is ignored, and the login dialog is always rebuilt with true.
	 */
	static void rebuildDialog(DownloadManager self, boolean b) {
		self.buildLoginDialog(true);
	}

	static String getStatusText(DownloadManager self) {
		return self.currentPlaylistId;
	}

	static int getProgress(DownloadManager self) {
		return self.progress;
	}

	static void resetState(DownloadManager self) {
		self.showExitConfirm();
	}

	static String setOldName(DownloadManager self, String x) {
		self.accountName = x;
		return x;
	}

	static String setDialogText(DownloadManager self, String x) {
		self.userName = x;
		return x;
	}

	static void showStatus(DownloadManager self, String title) {
		self.buildLyricDialog(title);
	}

	/** Move to previous selected row. */
	static int decrementSelectedRow(DownloadManager self, int idxMinus1) {
		return --self.extraDownloads;
	}

	static void selectPlaylistByName(DownloadManager manager, String name) {
		DownloadManager self = manager;
		int ii = 0;
		// Every playlist whose name contains the given text and also contains "Local#" is passed
		// to deletePlaylist. The index keeps advancing after a delete, so if deletePlaylist
		// shrinks the list, the entry after each removed one is not checked.
		while (ii < playlists.size()) {
			PlaylistEntry playlist;
			if ((playlist = (PlaylistEntry) playlists.get(ii)).getName().indexOf(name) != -1) {
				if (playlist.getName().indexOf("Local#") != -1) {
					Logger.info((new StringBuffer()).append("Found playlist ").append(playlist.getTitle()).toString());
					self.deletePlaylist(ii, false);
				}
			}
			ii++;
		}
	}

	/**
	 * Set current display list and return it.
	 */
	static ItemList setCurrentView(DownloadManager self, ItemList list) {
		self.currentList = list;
		return list;
	}

	/** Read current playlist handle. */
	static BackgroundTask getCurrentPlaylist(DownloadManager self) {
		return self.activeTask;
	}
}
