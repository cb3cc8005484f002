package unnamed;
import java.io.InputStream;
import java.util.Hashtable;

import javax.microedition.io.Connector;
import javax.microedition.io.file.FileConnection;

public final class DownloadManager implements ActionListener, Updatable, Display {
	public boolean active = false;
	private DirCache dirCache;
	public int pageSize = 50;
	public static int viewMode = 1;
	public static int selectedIndex = 0;
	public static int scrollOffset = 0;
	public static int listType = 0;
	public static int downloadState = -1;
	public static int tabIndex = 0;
	public static int subTabIndex = 0;
	private Thread workerThread = null;
	long lastActionTime = 0L;
	Worker worker = null;
	private long lastUpdateTime = 0L;
	// set when the memory card folder could be opened or created
	boolean busy = false;
	private static byte mode = 2;

	public static int currentKey;
	private int lastKey;
	private int pendingKey;
	private int keyCount;
	private int keyFlag;
	private int[] screenStack;
	private int minKey;
	private int maxKey;
	private int keyStep;
	private final Object lock = new Object();
	private final Object lock2 = new Object();
	private BackgroundTask folders;
	private BackgroundTask artistSongList;
	private BackgroundTask albumSongList;
	private BackgroundTask chartItems;
	private BackgroundTask albumItems;
	private BackgroundTask artistList;
	private BackgroundTask commentList;
	private BackgroundTask activeTask;
	private BackgroundTask artistList2;
	private BackgroundTask albumList;
	private BackgroundTask artistItems;
	private BackgroundTask chartSongList;
	public static BackgroundTask currentPlaylist;
	private BackgroundTask emptyTask;
	private String currentPlaylistId;
	private String fileName;
	private int progress;
	public static int selectedIndex2;
	private static int folderIndex;
	private int itemIndex;
	private int albumIndex;
	private String artistCode;
	private String downloadUrl;
	private String listId;
	private String accountName;
	private String sessionKey;
	private String userName;
	private ItemList itemList;
	private PlaylistManager listAdapter;
	public Song currentSong;
	private Thread downloadThread = null;
	BackgroundTask pagedSongList;
	private BackgroundTask artistSongs;
	private ScreenForm chartScreen;
	public ScreenForm currentScreen;
	private ScreenForm listenScreen;
	private ScreenForm artistScreen;
	private ScreenForm albumScreen;
	private ScreenForm genreScreen;
	private ScreenForm playlistView;
	private ScreenForm allSongsView;
	private ScreenForm historyScreen;
	private ScreenForm singerScreen;
	private ScreenForm accountView;
	private ScreenForm rankScreen;
	Dialog dialog;
	StatusBar focusManager;
	boolean dirty = false;

	private static MenuStyle defaultFont = MenuStyleFactory.create(550);
	private static MenuStyle menuStyle = MenuStyleFactory.create(550);
	private static DownloadManager instance = null;
	private BackgroundTask artistList4;
	private String lastSongId = "";
	private static int lastKeyPressed = 0;
	boolean hasInitialized = false;
	private boolean autoPlay = false;
	public static BackgroundTask allSongs;
	private ArtistInfo selectedArtist;
	private int songCount = 0;
	private int lastSelectedIndex = -1;
	private ScreenForm songsOnMmcView;
	private int offset = 0;
	private BackgroundTask pendingList = null;
	private ScreenForm myPageView;
	String lastMessage = "";
	private ScreenForm mainMenuScreen;
	TextInput textInput = new TextInput();
	SongAdapter songAdapter = null;
	public static boolean offlineMode = false;
	Icon splashImage = null;
	boolean canSeek = true;
	boolean firstLoad = true;
	int sortIndex = 0;
	public String currentSongId = "";
	private boolean pendingCancel = false;
	boolean loading = false;
	private boolean playing = false;
	private ItemContainer bottomBar = null;
	boolean cancelled = false;
	private boolean streamOpened = false;
	private InputStream inputStream = null;
	ItemList deletePlaylistRequest;
	ItemList artistRequest;
	private int myPlaylistCount = 0;
	private int favCount = 0;
	private int albumResultCount = 0;
	private int commentCount = 0;
	public static String currentPath = "";
	public static int pageCounter = 0;
	public static String currentUrl = "";
	GuideItem playbackModel;
	boolean fromFavorites = false;
	boolean fromSearch = false;
	ToggleButton downloadTask;
	private Widget widget;
	private int lastScreen = 0;
	boolean playlistChanged = false;
	public static BackgroundTask playlists;
	public static BackgroundTask playlistMeta;
	public String currentPlaylistName;
	PlaylistEntry currentPlaylist2 = null;
	boolean menuOpen = false;
	boolean dialogOpen = false;
	boolean editMode = false;
	Hashtable cacheTable = new Hashtable<>();
	public String currentArtistName = "";
	boolean cacheLoaded = false;
	Hashtable lookupTable = new Hashtable<>();

	/**
	 * Creation is synchronized so that concurrent callers share one instance. The constructor
	 * itself is public, though, so this does not prevent other instances.
	 */
	public static synchronized DownloadManager getInstance() {
		if (instance == null) {
			instance = new DownloadManager();
		}
		return instance;
	}

	public final String getSessionKey() {
		return this.sessionKey;
	}

	public DownloadManager() {
		try {
			Logger.info("Check memorycard");
			String msg = "";
			try {
				msg = System.getProperty("fileconn.dir.memorycard");
			} catch (Exception e) {
				msg = "";
			}
			if (msg == null) {
				this.busy = false;
			}

			// A null property value makes this equals call throw, and control goes to the outer
			// catch. The folder check and all the setup below that catch are then skipped.
			if (msg.equals("")) {
				this.busy = false;
			}
			// The folder path is fixed and does not use the memorycard property read above. busy
			// depends only on whether this path can be opened, and created if it is missing.
			String path = "file:///E:/ZingMp3/";
			FileConnection fc = null;
			try {
				fc = (FileConnection) Connector.open(path);
				if (!fc.exists()) {
					fc.mkdir();
					fc.setHidden(true);
					Logger.info("Make Dir ZingMp3 in memorycard");

				}
				this.busy = true;
			} catch (Exception ex) {
				this.busy = false;
				Logger.error("Here checkMCRoot " + ex.getMessage());

			}
			Logger.info("isHasMemoryCard =" + this.busy);
			// fc is still null when Connector.open throws, so close() throws here. The empty catch
			// absorbs it.
			try {
				fc.close();
			} catch (Exception ex) {
			}

			if (this.busy) {
				Logger.info("checkMCConnection");
				// The property value is passed even when it is empty, since only busy decides
				// whether this call runs.
				measureFileSize(msg);
			}
		} catch (Exception e) {
		}

		currentPlaylist = new BackgroundTask();
		emptyTask = new BackgroundTask();
		allSongs = new BackgroundTask();
		playlists = new BackgroundTask();
		playlistMeta = new BackgroundTask();
		this.listId = "";
		this.accountName = "";
		this.sessionKey = "";
		// The history holds up to 100 values, but handleKey never lets keyCount pass 99.
		this.screenStack = new int[100];
		this.keyCount = 0;
		this.maxKey = 1;
		this.minKey = 1;
		this.progress = -1;

		// If StatusBar construction fails, focusManager stays null and the setText call below
		// throws out of the constructor.
		try {
			focusManager = new StatusBar(AppState.getInstance().resources[17]);
		} catch (Exception ie) {
		}

		focusManager.setText("Đang tải");

		this.artistCode = "";
		this.selectedIndex2 = 0;
	}

	/**
	 * The current itemList is cancelled first, and then every queued request is stopped. A failure
	 * in the queue is logged, not rethrown.
	 */
	final public void stopRequests() {
		if (this.itemList != null) {
			this.itemList.cancel();
		}
		try {
			RequestQueue.getInstance().stopAll();
		} catch (Exception ex2) {
			Logger.error(ex2.getMessage());
		}
	}

	final public void handleKey(int currentKey) {
		// push the previous screen onto the history stack, skipping repeats
		if (this.keyCount < 99 && DownloadManager.currentKey != currentKey) {
			if (this.keyCount == 0) {
				this.screenStack[0] = DownloadManager.currentKey;
				++this.keyCount;
			} else if (this.keyCount > 0 && DownloadManager.currentKey != this.screenStack[this.keyCount - 1]) {
				this.screenStack[this.keyCount] = DownloadManager.currentKey;
				++this.keyCount;
			}
		}
		// lastKey holds the key being left, not the one passed in. Only the key values listed
		// below are copied into lastKeyPressed; any other value leaves it unchanged.
		lastKey = DownloadManager.currentKey;
		if (lastKey == -5 || lastKey == -1 || lastKey == -18 || lastKey == 127 || lastKey == -16
				|| lastKey == 121 || lastKey == -8 || lastKey == -7 || lastKey == -19 || lastKey == -22
				|| lastKey == -104 || lastKey == -106 || lastKey == -70 || lastKey == -122) {
			lastKeyPressed = lastKey;
		}
		pendingKey = currentKey;
		// -100 marks the absence of a pending key. The argument is stored here, so a caller
		// passing -100 gets no screen change, though the history push above has already happened.
		if (pendingKey != -100) {
			this.showScreen(pendingKey);
			pendingKey = -100;
		}
	}

	/**
	 * Clearing the count resets the history without wiping the array, since later pushes overwrite
	 * the slots. The static DirCache entries are cleared at the same time, for all instances.
	 */
	private void resetKeyHistory() {
		this.keyCount = 0;
		DirCache.entries.clear();
	}
}
