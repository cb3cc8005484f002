/*
 * Runs the whole user interface of a music player for Java ME devices from one DownloadManager
 * instance. Commands from screens and dialogs arrive in onEvent and are routed by handleCommand to
 * handleKey, which records navigation history and calls showScreen to build the screen for an
 * integer code kept in currentScreenId. List screens are filled from cached BackgroundTask lists
 * through ListSubmitter; when a cache cannot be shown, startRequest queues a network request, and
 * onSuccess or onFailure rebuilds the cache and re-enters handleKey if the user is still on that
 * screen. Offline songs, playlists and artists live in static lists that loadData and saveData
 * move to and from record stores, while downloadSong and saveStreamToFile stream files onto the
 * memory card. Much state is passed through fields rather than parameters (prevScreen, itemIndex,
 * selectedIndex, offset), so the order of assignments before a handleKey call decides what the
 * next screen shows.
 */
package unnamed;
import java.io.InputStream;
import java.util.Hashtable;

import javax.microedition.io.Connector;
import javax.microedition.io.file.FileConnection;
import javax.microedition.lcdui.TextField;
import App.MusicMidlet;
import java.util.Calendar;
import javax.microedition.rms.InvalidRecordIDException;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreNotOpenException;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Random;
import javax.microedition.rms.RecordStoreFullException;
import javax.microedition.rms.RecordStoreNotFoundException;
import java.util.Enumeration;

/**
 * All UI callbacks land on this one object, reached through getInstance. Companion listener and
 * thread classes get at its private fields through the static accessors near the end that take a
 * DownloadManager as first argument.
 */
public final class DownloadManager implements ActionListener, Updatable, Display {
	public boolean active = false;
	/**
	 * Folder tree for the memory-card screen 126. The folders the user checks are read back from
	 * the static DirectoryCache.entries, not from this field.
	 */
	private DirectoryCache dirCache;
	/**
	 * Free-download limit. downloadSong refuses a new download once FileStorage.storedValue
	 * reaches it, unless a logged-in user still has extraDownloads. The account screen shows
	 * pageSize minus storedValue as the downloads left.
	 */
	public int pageSize = 50;
	/**
	 * Streaming quality, saved by saveSettings and passed to SongRequest. The value 1 checks the
	 * low-bitrate box in showSettings; any other value checks the high-bitrate box.
	 */
	public static int musicQuality = 1;
	/**
	 * 1 turns on moving to the next song when one ends. showSettings treats it as excluding
	 * repeatOne.
	 */
	public static int autoNext = 0;
	/**
	 * 1 repeats the current song. showSettings resets it to 0 whenever autoNext is 1, so the two
	 * are never both shown as on.
	 */
	public static int repeatOne = 0;
	/**
	 * 1 turns shuffle on; it is saved and loaded as the shuffle value.
	 */
	public static int shuffleMode = 0;
	/**
	 * Shutdown timer state. -1 means no timer; any other value makes showSettings check the timer
	 * box and preselect targetHour and targetMinute.
	 */
	public static int autoSleep = -1;
	/**
	 * Saved shutdown hour. showSettings turns it into hour-option index targetHour - 1, since the
	 * hour options start at 01.
	 */
	public static int targetHour = 0;
	/**
	 * Saved shutdown minute, used directly as the minute-option index because those options start
	 * at 00.
	 */
	public static int targetMinute = 0;
	/**
	 * Thread slot that is read and replaced only through getWorker and setWorker.
	 */
	private Thread worker = null;
	long lastTime = 0L;
	/**
	 * Heading of the shutdown-timer section. showSettings keeps it in a field, while the other
	 * settings items are locals.
	 */
	LabelItem autoOffItem = null;
	/**
	 * Free bytes on the card. readAvailableSize sets it, downloadSong checks it against each
	 * song's length, and each saveStreamToFile call lowers it by the bytes written.
	 */
	private long availableBytes = 0L;
	// set when the memory card folder could be opened or created
	boolean hasMemoryCard = false;
	/**
	 * Screen to open after a successful login started from the account screen -119. handleCommand
	 * sets it to -22 or -19 before showing the login dialog; the value 2 means go back to -119.
	 */
	private static byte loginTargetScreen = 2;

	/**
	 * Code of the screen being shown. showScreen writes it before building, and handlers
	 * throughout read it to decide what a command means on this screen. It is static so helper
	 * classes can read it.
	 */
	public static int currentScreenId;
	/**
	 * The screen code handleKey is leaving. Rebuilt menu screens use it to decide which button
	 * gets focus.
	 */
	private int leftScreenId;
	/**
	 * The requested screen while showScreen runs. -100 marks no pending screen, and a request of
	 * -100 opens nothing.
	 */
	private int pendingKey;
	/**
	 * Count of used slots in screenStack. handleKey raises it on each push; onBack lowers it and
	 * then reads the slot it points to.
	 */
	private int historySize;
	/**
	 * Search kind sent with request 4. The value 6 makes results PlaylistEntry items shown as
	 * albums; other kinds give numbered Song rows. It also decides which index field restoreFocus
	 * uses on the search screens.
	 */
	private int listType;
	/**
	 * Navigation history of screen codes. handleKey and the now-playing command write it; onBack
	 * reads it.
	 */
	private int[] screenStack;
	/**
	 * 1-based page of search results. The previous-page command never lets it drop below 1.
	 */
	private int searchPage;
	/**
	 * 1-based page for online playlists, playlist songs and genre songs. Many entry points reset
	 * it to 1.
	 */
	private int currentPage;
	/**
	 * Kind of the dialog in this.dialog: -99 wait or progress, -98 scan, -67 update, -65 login, -1
	 * none. onEvent's back and cancel handling and handleCommand's update confirm branch on it.
	 */
	private int dialogId;
	/**
	 * Held while onSuccess rebuilds a cached list, so two rebuild blocks never run at the same
	 * time.
	 */
	private final Object lock = new Object();
	private final Object storageLock = new Object();
	/**
	 * Cached list for each online screen. onSuccess replaces the object from a response, and
	 * showScreen shows it again without a request whenever ListSubmitter.submit accepts it.
	 */
	private BackgroundTask newsList;
	/**
	 * Favourite playlists for screen -22: one page from request 22.
	 */
	private BackgroundTask favouritePlaylists;
	/**
	 * Own playlists for screen -19: one page from request 19.
	 */
	private BackgroundTask myPlaylists;
	/**
	 * Online singers for screen -17, from request 10.
	 */
	private BackgroundTask singerList;
	/**
	 * Album entries for screen -16, put in random order when they arrive.
	 */
	private BackgroundTask albumItems;
	/**
	 * Topics for screen -18, also shuffled on arrival.
	 */
	private BackgroundTask topicList;
	/**
	 * Songs of the chart picked on -1 or -5, from request 8, numbered from 1.
	 */
	private BackgroundTask chartSongs;
	/**
	 * Songs of the playlist or album opened last, from request 9. Null means they must be fetched
	 * again.
	 */
	private BackgroundTask playlistSongs;
	/**
	 * Songs of the topic picked on -18, from request 17.
	 */
	private BackgroundTask topicSongs;
	/**
	 * Results of the last search (request 4): songs or, for listType 6, albums.
	 */
	private BackgroundTask searchResults;
	/**
	 * Genres for screen 121, from request 28.
	 */
	private BackgroundTask genreList;
	/**
	 * Songs of the picked genre, from request 29, numbered across pages of 20.
	 */
	private BackgroundTask genreSongs;
	/**
	 * Ids of songs saved to the card, stored as list 4. saveSong keeps the list sorted, and
	 * FileStorage.findIndex searches it.
	 */
	public static BackgroundTask savedSongIds;
	/**
	 * Offline artists as "id#name" strings, stored as list 1.
	 */
	private BackgroundTask savedArtists;
	/**
	 * Id of the online playlist opened last, set from the favourite or own playlist list.
	 */
	private String currentPlaylistId;
	/**
	 * Id of the song saveStreamToFile is writing; it is logged when a download fails.
	 */
	String fileName;
	boolean unsupportedSong = false;
	/**
	 * Type of the request in flight, or -1. startRequest drops a second request of the same type,
	 * and every response path sets it back to -1.
	 */
	private int activeRequest;
	/**
	 * Row picked in a song list. Screen -2 hands it to MusicPlayer.setPlaylist as the start index,
	 * so it must lie within the list used there.
	 */
	public static int selectedIndex;
	/**
	 * Row of the news list to read. It is static, so it survives the screens being rebuilt.
	 */
	private static int newsIndex;
	/**
	 * Row picked in a list of playlists, albums, charts, topics or genres. Screen -13 looks it up
	 * in the list named by prevScreen.
	 */
	private int itemIndex;
	/**
	 * Row picked in a singer list; restoreFocus scrolls back to it.
	 */
	private int singerIndex;
	/**
	 * Keyword or singer code for request 4, kept so paging can repeat the same search.
	 */
	private String searchTerm;
	/**
	 * Link opened by the update dialog's confirm command (-39); it is set through setDownloadUrl.
	 */
	private String downloadUrl;
	/**
	 * Account state. An empty sessionKey means no session. saveSettings and saveData write these
	 * four fields, and loadData reads them back.
	 */
	private String userId;
	private String accountName;
	private String sessionKey;
	private String savedPassword;
	/**
	 * Request most recently queued by startRequest. stopRequests cancels it, and each response
	 * clears it.
	 */
	private BaseRequest currentRequest;
	/**
	 * List view on the current screen. Each open*ListView call replaces it, and most handlers read
	 * the selected row from it.
	 */
	private PlaylistManager listAdapter;
	/**
	 * Song the player or a download works on. A successful single download records currentSong,
	 * and lyrics are stored on it.
	 */
	public Song currentSong;
	/**
	 * Thread for the splash loader, a single download or a playlist sync.
	 */
	private Thread downloadThread = null;
	/**
	 * The page of an offline playlist's songs shown on -13; it is also the list played when a row
	 * is picked.
	 */
	BackgroundTask pagedSongList;
	/**
	 * Offline songs of the artist picked on -106.
	 */
	private BackgroundTask artistSongs;
	/**
	 * Kept screens. releaseResources drops all of them, and some show methods re-show one that is
	 * still set instead of building a new one.
	 */
	private ScreenForm chartScreen;
	public ScreenForm currentScreen;
	private ScreenForm listenScreen;
	private ScreenForm newsScreen;
	private ScreenForm searchScreen;
	private ScreenForm onlinePlaylistScreen;
	private ScreenForm offlinePlaylistScreen;
	private ScreenForm allSongsView;
	private ScreenForm songListScreen;
	private ScreenForm singerListScreen;
	private ScreenForm guideScreen;
	private ScreenForm settingsScreen;
	/**
	 * The dialog in use. Every dialog builder replaces it, and closeDialogAfter disposes it and
	 * sets it to null.
	 */
	Dialog dialog;
	/**
	 * Shared loading indicator. It is one component moved between screens and dialogs, so it is
	 * removed from one parent before being added to another.
	 */
	StatusBar statusBar;
	/**
	 * Cleared when the add-to-playlist dialog opens and when reading a playlist's ids fails.
	 */
	boolean addingToPlaylist = false;

	/**
	 * Menu styles for the screens' command menus, both made from the same parameter.
	 */
	private static MenuStyle defaultFont = MenuStyleFactory.create(550);
	private static MenuStyle menuStyle = MenuStyleFactory.create(550);
	/**
	 * The single controller created by getInstance.
	 */
	private static DownloadManager instance = null;
	/**
	 * Chart entries for screens -1 and -5, from request 14.
	 */
	private BackgroundTask chartList;
	/**
	 * Id of the list whose songs were requested last. Screen -13 compares the picked item's id
	 * with it: equal means the cached songs are shown, different means a new request.
	 */
	private String lastListId = "";
	/**
	 * Last list screen left, recorded by handleKey for a fixed set of codes. Screens -13 and -2
	 * branch on it to know which list they came from.
	 */
	private static int prevScreen = 0;
	/**
	 * Set once the first visit to -14 has read stored data.
	 */
	boolean storageLoaded = false;
	/**
	 * Set when the player's same-artist command opens a search. While it is set, going to screen
	 * -2 from search shows the player without switching songs.
	 */
	private boolean autoPlay = false;
	public static BackgroundTask allSongs;
	/**
	 * Artist row picked on the offline artist screen. Screen -13 lists the stored songs that carry
	 * its name.
	 */
	private Singer selectedArtist;
	/**
	 * ResultCount of the last playlist-songs response. More than 40 lets the next-page command ask
	 * for another page.
	 */
	private int albumCount = 0;
	/**
	 * Page of the playlist list, saved while one playlist's songs are open so it can be restored
	 * on the way back. -1 means nothing is saved.
	 */
	private int previousPage = -1;
	private ScreenForm songsOnMmcView;
	/**
	 * Zero-based page of the offline song lists, 20 rows per page.
	 */
	private int offset = 0;
	/**
	 * The page of all offline songs shown on -122; songs are played from it.
	 */
	private BackgroundTask queueList = null;
	private ScreenForm accountScreen;
	/**
	 * Name of the menu button to focus when the main menu is rebuilt after the guide screens.
	 */
	static String lastMenuItem = "";
	private ScreenForm mainMenuScreen;
	/**
	 * Search field placed on the singer screen.
	 */
	TextInput textInput = new TextInput();
	SongAdapter songAdapter = null;
	/**
	 * Set when the splash screen fails. It hides online menu items and commands, and onSuccess
	 * clears it.
	 */
	public static boolean offlineMode = false;
	Icon splashImage = null;
	/**
	 * Starting state of the checkboxes in the download-songs dialog; it also sets the label of the
	 * select-all command.
	 */
	boolean allSelected = true;
	boolean firstLoad = true;
	/**
	 * Row preselected in the add-to-playlist dialog.
	 */
	int playlistIndex = 0;
	/**
	 * Id of the song last loaded into the player. Screen -2 reloads only when the picked song has
	 * a different id.
	 */
	public String currentSongId = "";
	/**
	 * Set once openSingerListView has sorted a list.
	 */
	private boolean entriesSorted = false;
	boolean loading = false;
	private boolean bottomBarShown = false;
	private ItemContainer bottomBar = null;
	/**
	 * Stop flag for the copy loop in saveStreamToFile. The cancel command and failed checks set
	 * it.
	 */
	boolean cancelled = false;
	/**
	 * Marks that the user cancelled, so the failure paths in saveStreamToFile end without the
	 * connection-failed message.
	 */
	private boolean aborted = false;
	/**
	 * Stream of the download in progress. Closing it from onEvent makes the blocked read in
	 * saveStreamToFile fail.
	 */
	private InputStream inputStream = null;
	/**
	 * Delete requests kept for replay. If a login succeeds while one is set, onSuccess executes it
	 * with the new session key.
	 */
	BaseRequest deletePlaylistRequest;
	BaseRequest deleteFavouriteRequest;
	/**
	 * ResultCount of own playlists; more than 20 allows a next page.
	 */
	private int myPlaylistCount = 0;
	/**
	 * ResultCount of favourite playlists, used the same way.
	 */
	private int favCount = 0;
	/**
	 * Total of the last genre-songs response; more than 20 allows a next page.
	 */
	private int albumResultCount = 0;
	/**
	 * Extra download quota from the server. It is read on login and used once storedValue has
	 * reached pageSize.
	 */
	private int extraDownloads = 0;
	/**
	 * Scan progress shared with the scanning thread and the scan dialog's items.
	 */
	public static String currentPath = "";
	public static int foundSongCount = 0;
	public static String scannedFileName = "";
	GuideItem folderBox;
	boolean fromFavorites = false;
	boolean formReady = false;
	ToggleButton percentBar;
	private CopyProgressView progressListener;
	/**
	 * Screen to refocus when the main menu is rebuilt. onBack and the home command set it.
	 */
	private int lastScreen = 0;
	boolean scanCancelled = false;
	/**
	 * Offline playlists. playlistMeta holds, at the same index, the ";"-joined song ids of each
	 * one, so every insert and removal is done on both lists.
	 */
	public static BackgroundTask playlists;
	public static BackgroundTask playlistMeta;
	public String currentPlaylistName;
	/**
	 * The playlist a copy writes into, set by syncPlaylist when copying.
	 */
	PlaylistEntry syncedPlaylist = null;
	boolean downloadCancelled = false;
	/**
	 * Whether music was playing when a download or sync began, so resumePlayback restarts it only
	 * in that case.
	 */
	boolean wasPlaying = false;
	boolean editMode = false;
	/**
	 * Found music files by folder, cleared before each scan.
	 */
	Hashtable musicFilesByFolder = new Hashtable<>();
	public String currentArtistName = "";
	boolean cacheLoaded = false;
	/**
	 * Table emptied by refreshCache.
	 */
	Hashtable lookupTable = new Hashtable<>();
    private ScreenForm myPageScreen;

    static {
        // Defaults at class load: low-quality streaming (mode 1), auto-next, repeat and shuffle
        // off, and no shutdown timer (autoSleep -1).
        DownloadManager.musicQuality = 1;
        DownloadManager.autoNext = 0;
        DownloadManager.repeatOne = 0;
        DownloadManager.shuffleMode = 0;
        DownloadManager.autoSleep = -1;
        DownloadManager.targetHour = 0;
        DownloadManager.targetMinute = 0;
        DownloadManager.loginTargetScreen = 2;
        // The two styles are created again here, replacing the objects made by the field
        // initialisers, which run first.
        DownloadManager.defaultFont = MenuStyleFactory.create(550);
        DownloadManager.menuStyle = MenuStyleFactory.create(550);
        DownloadManager.prevScreen = 0;
        DownloadManager.offlineMode = false;
    }

	/**
	 * Creates the controller on first use. It is synchronized so two threads cannot both create
	 * one. The first call runs the memory-card check in the constructor.
	 */
	public static synchronized DownloadManager getInstance() {
		if (instance == null) {
			instance = new DownloadManager();
		}
		return instance;
	}

	/**
	 * An empty string means not logged in.
	 */
	public final String getSessionKey() {
		return this.sessionKey;
	}

	public DownloadManager() {
		// Checks the memory card, prepares the shared offline lists and the history, and creates
		// the status bar. Failures during the card check are swallowed by the outer catch.
		try {
			Logger.info("Check memorycard");
			String msg = "";
			try {
				// The property names the card root on devices that define it. It is read only to
				// be passed to readAvailableSize.
				msg = System.getProperty("fileconn.dir.memorycard");
			} catch (Exception e) {
				msg = "";
			}
			if (msg == null) {
				this.hasMemoryCard = false;
			}

			if (msg.equals("")) {
				this.hasMemoryCard = false;
			}
			// The folder path is fixed and does not use the memorycard property read above. hasMemoryCard
			// depends only on whether this path can be opened, and created if it is missing.
			String path = "file:///E:/MusicBox/";
			FileConnection fc = null;
			try {
				// Opening the folder is the actual card test: any exception, such as a refused
				// permission, clears hasMemoryCard.
				fc = (FileConnection) Connector.open(path);
				if (!fc.exists()) {
					// A missing folder is created and hidden on the first run.
					fc.mkdir();
					fc.setHidden(true);
					Logger.info("Make Dir MusicBox in memorycard");

				}
				this.hasMemoryCard = true;
			} catch (Exception ex) {
				this.hasMemoryCard = false;
				Logger.error("Here checkMCRoot " + ex.getMessage());

			}
			Logger.info("isHasMemoryCard =" + this.hasMemoryCard);
			try {
				// fc is still null when opening failed; the resulting exception is swallowed.
				fc.close();
			} catch (Exception ex) {
			}

			// readAvailableSize runs only after the folder check passed, so availableBytes stays 0
			// without a card.
			if (this.hasMemoryCard) {
				Logger.info("checkMCConnection");
				// The property value is passed even when it is empty, since only hasMemoryCard decides
				// whether this call runs.
				readAvailableSize(msg);
			}
		} catch (Exception e) {
		}

		// The static offline lists start empty on every construction. loadData replaces them when
		// the personal screen first opens.
		savedSongIds = new BackgroundTask();
		savedArtists = new BackgroundTask();
		allSongs = new BackgroundTask();
		playlists = new BackgroundTask();
		playlistMeta = new BackgroundTask();
		this.userId = "";
		this.accountName = "";
		this.sessionKey = "";
		// The history holds up to 100 values, but handleKey never lets historySize pass 99.
		this.screenStack = new int[100];
		this.historySize = 0;
		// Paging is 1-based for both online lists and search.
		this.currentPage = 1;
		this.searchPage = 1;
		// -1 means no request is in flight.
		this.activeRequest = -1;

		// If StatusBar construction fails, statusBar stays null and the setText call below
		// throws out of the constructor.
		try {
			// Icon 17 of the shared icon set is the status bar's image.
			statusBar = new StatusBar(AppState.getInstance().icons[17]);
		} catch (Exception ie) {
		}

		// statusBar must exist from here on: startRequest and the wait, scan and progress dialogs
		// all write its text.
		statusBar.setText("Đang tải");

		this.searchTerm = "";
		this.selectedIndex = 0;
	}

	/**
	 * The current currentRequest is cancelled first, and then every queued request is stopped. A failure
	 * in the queue is logged, not rethrown.
	 */
	final public void stopRequests() {
		if (this.currentRequest != null) {
			this.currentRequest.cancel();
		}
		try {
			RequestQueue.getInstance().stopAll();
		} catch (Exception ex2) {
			Logger.error(ex2.getMessage());
		}
	}

	/**
	 * Example: on -14 with history [-127] and size 1, handleKey(-122) stores -14 in slot 1 and
	 * sets size 2. It copies nothing into prevScreen, because -14 is not in the list below, and
	 * then shows -122.
	 */
	final public void handleKey(int currentKey) {
		// push the previous screen onto the history stack, skipping repeats
		if (this.historySize < 99 && DownloadManager.currentScreenId != currentKey) {
			if (this.historySize == 0) {
				this.screenStack[0] = DownloadManager.currentScreenId;
				++this.historySize;
			} else if (this.historySize > 0 && DownloadManager.currentScreenId != this.screenStack[this.historySize - 1]) {
				this.screenStack[this.historySize] = DownloadManager.currentScreenId;
				++this.historySize;
			}
		}
		// leftScreenId holds the key being left, not the one passed in. Only the key values listed
		// below are copied into prevScreen; any other value leaves it unchanged.
		leftScreenId = DownloadManager.currentScreenId;
		if (leftScreenId == -5 || leftScreenId == -1 || leftScreenId == -18 || leftScreenId == 127 || leftScreenId == -16
				|| leftScreenId == 121 || leftScreenId == -8 || leftScreenId == -7 || leftScreenId == -19 || leftScreenId == -22
				|| leftScreenId == -104 || leftScreenId == -106 || leftScreenId == -70 || leftScreenId == -122) {
			prevScreen = leftScreenId;
		}
		pendingKey = currentKey;
		if (pendingKey != -100) {
			this.showScreen(pendingKey);
			pendingKey = -100;
		}
	}

	/**
	 * Clearing the count resets the history without wiping the array, since later pushes overwrite
	 * the slots. The static DirectoryCache entries are cleared at the same time, for all instances.
	 */
	private void resetKeyHistory() {
		this.historySize = 0;
		DirectoryCache.entries.clear();
	}

    /**
     * Builds or re-shows the screen for screenID and records it in currentScreenId first, so the
     * code below and later callbacks see the new screen. Most list screens try the cached data
     * first and only start a network request when that data cannot be shown.
     */
    private void showScreen(int screenID) {
        Logger.info("show screen " + screenID);
        currentScreenId = screenID;
        switch (screenID) {
            case -127:
                showMainMenu();
                return;
            case -125:
                showGuide(false);
                return;
            // -122 shows one 20-song page of all offline songs, chosen by offset.
            case -122:
                {
                    // A kept screen is re-shown with its list view emptied, so the page built
                    // below replaces the old rows.
                    if (songListScreen != null) {
                        try {
                            listAdapter.close();
                            listAdapter.getList().clear();
                            listAdapter.revalidate();
                        } catch (Exception error) {}
                        Logger.info("Not Init PlayList LastScreen =" + leftScreenId);
                        songListScreen.show();
                    } else {
                        // releaseResources sets currentScreen to null and drops every kept screen,
                        // so it must run before the new form is stored in currentScreen.
                        releaseResources();
                        songListScreen = new ScreenForm();
                        AppState.applyTheme(songListScreen);
                        if (currentScreenId == -122) {
                            songListScreen.setTitle("T\u1ea5t c\u1ea3 b\u00e0i h\u00e1t");
                        } else {
                            songListScreen.setTitle("Danh s\u00e1ch b\u00e0i h\u00e1t");
                        }
                        songListScreen.setLayout(new NullLayout());
                        songListScreen.setAutoScroll(false);
                        songListScreen.addCommand(new DialogButton("Tr\u1edf v\u1ec1", -37));
                        songListScreen.addCommand(new DialogButton("X\u00f3a", -61));
                        if (currentScreenId != -70) {
                            // The download commands need online mode and the card.
                            if (!offlineMode && hasMemoryCard) {
                                songListScreen.addCommand(new DialogButton("T\u1ea3i v\u1ec1 b\u00e0i h\u00e1t n\u00e0y", -123));
                                songListScreen.addCommand(new DialogButton("T\u1ea3i v\u1ec1 t\u1ea5t c\u1ea3", -62));
                            }
                            songListScreen.addCommand(new DialogButton("Trang sau", -40));
                            songListScreen.addCommand(new DialogButton("Trang tr\u01b0\u1edbc", -41));
                        }
                        songListScreen.addCommand(new DialogButton("Trang ch\u1ee7", -126));
                        FileStorage.getInstance();
                        if (FileStorage.isPlayerStarted()) {
                            songListScreen.addCommand(new DialogButton(Strings.nowPlayingLabel, -49));
                        }
                        songListScreen.addListener(this);
                        songListScreen.setMenuStyle(menuStyle);
                        currentScreen = songListScreen;
                        songListScreen.show();
                    }
                    // The card and the song list are checked after the screen is up. Either
                    // failure shows a message and moves to the personal screen -14.
                    if (!hasMemoryCard) {
                        showMessage(Strings.noMemoryCard);
                        handleKey(-14);
                        return;
                    }
                    if (allSongs.isEmpty()) {
                        showMessage(Strings.noSongs);
                        handleKey(-14);
                        return;
                    }
                    // one page holds 20 songs
                    queueList = new BackgroundTask();
                    // Rows offset*20 to offset*20+19: offset 2 takes songs 40 to 59. elementAt
                    // throws past the end, which ends a short last page.
                    for (int index = offset * 20; index <= offset * 20 + 19; index++) {
                        try {
                            queueList.add(allSongs.elementAt(index));
                        } catch (Exception error) {
                            break;
                        }
                    }
                    // A page past the end, for example after deletions, steps offset back one and
                    // rebuilds. Offset 0 always yields a row while songs exist.
                    if (queueList.isEmpty() && !allSongs.isEmpty()) {
                        offset--;
                        handleKey(-122);
                        return;
                    }
                    // openSongListView returns false when ListSubmitter does not accept the list;
                    // the emptied view and a message follow.
                    if (!openSongListView(queueList)) {
                        try {
                            listAdapter.close();
                            listAdapter.getList().clear();
                            listAdapter.revalidate();
                        } catch (Exception error) {}
                        showMessage(Strings.noSongs);
                        handleKey(-14);
                        return;
                    }
                    break;
                }
            // -119 is the account screen: login state, downloads left, and the two online playlist
            // buttons.
            case -119:
                {
                    releaseResources();
                    Logger.info("Show my page online");
                    accountScreen = new ScreenForm();
                    AppState.applyTheme(accountScreen);
                    accountScreen.setAutoScroll(false);
                    accountScreen.setTitle("T\u00e0i kho\u1ea3n");
                    accountScreen.setLayout(new NullLayout());
                    LabelItem greetingLabel = new LabelItem();
                    LabelItem downloadsLabel = new LabelItem();
                    greetingLabel.setAlignment(4);
                    greetingLabel.getStyle().setFont(Handle.createSystemFont(0, 0, 8));
                    downloadsLabel.setAlignment(4);
                    downloadsLabel.getStyle().setFont(Handle.createSystemFont(0, 0, 8));
                    // Free downloads left: pageSize 50 with 53 stored gives -3, and then only
                    // extraDownloads counts.
                    int remaining = pageSize - FileStorage.storedValue;
                    if (hasMemoryCard) {
                        // With the free allowance used up, a logged-in user sees only
                        // extraDownloads and a logged-out one sees 0.
                        if (remaining <= 0) {
                            if (!sessionKey.equals("")) {
                                greetingLabel.setText("Ch\u00e0o " + accountName);
                                downloadsLabel.setText("B\u1ea1n c\u00f2n " + extraDownloads
                                        + " l\u01b0\u1ee3t t\u1ea3i v\u1ec1.");
                            } else {
                                greetingLabel.setText("B\u1ea1n ch\u01b0a \u0111\u0103ng nh\u1eadp.");
                                downloadsLabel.setText("B\u1ea1n c\u00f2n 0 l\u01b0\u1ee3t t\u1ea3i v\u1ec1.");
                            }
                        } else if (!sessionKey.equals("")) {
                            greetingLabel.setText("Ch\u00e0o " + accountName);
                            // Logged in with free downloads left, the two add up: 10 left and 5
                            // extra shows 15.
                            int total = remaining + extraDownloads;
                            downloadsLabel.setText("B\u1ea1n c\u00f2n " + total
                                    + " l\u01b0\u1ee3t t\u1ea3i v\u1ec1.");
                        } else {
                            greetingLabel.setText("B\u1ea1n ch\u01b0a \u0111\u0103ng nh\u1eadp.");
                            downloadsLabel.setText("B\u1ea1n c\u00f2n " + remaining
                                    + " l\u01b0\u1ee3t t\u1ea3i v\u1ec1.");
                        }
                    } else {
                        if (!sessionKey.equals("")) {
                            greetingLabel.setText("Ch\u00e0o " + accountName);
                        } else {
                            greetingLabel.setText("B\u1ea1n ch\u01b0a \u0111\u0103ng nh\u1eadp.");
                        }
                        // Without a card the greeting still shows, but the count is replaced by
                        // the no-card text.
                        downloadsLabel.setText("Kh\u00f4ng t\u00ecm th\u1ea5y th\u1ebb nh\u1edb");
                    }
                    Button myPlaylistsButton = new Button();
                    myPlaylistsButton.setText(" Playlist c\u1ee7a t\u00f4i");
                    // -44 and -47 are handled under screen -119 in handleCommand, which asks for
                    // login first when userId is empty.
                    myPlaylistsButton.setActionId(String.valueOf(-44));
                    myPlaylistsButton.setPadding(10);
                    myPlaylistsButton.setAlignment(1);
                    myPlaylistsButton.addActionListener(this);
                    myPlaylistsButton.setIcon(AppState.getInstance().icons[19].resize(25, 25));
                    myPlaylistsButton.getStyle().setAlignment(0);
                    myPlaylistsButton.setSubtitle(null);
                    myPlaylistsButton.setDetail(null);
                    Button likedPlaylistsButton = new Button();
                    likedPlaylistsButton.setText("PlayList t\u00f4i th\u00edch");
                    likedPlaylistsButton.setActionId(String.valueOf(-47));
                    likedPlaylistsButton.setPadding(10);
                    likedPlaylistsButton.setAlignment(1);
                    likedPlaylistsButton.addActionListener(this);
                    likedPlaylistsButton.setIcon(AppState.getInstance().icons[26]);
                    likedPlaylistsButton.getStyle().setAlignment(0);
                    likedPlaylistsButton.setSubtitle(null);
                    likedPlaylistsButton.setDetail(null);
                    accountScreen.addCommand(new DialogButton("Tr\u1edf v\u1ec1", -37));
                    if (!offlineMode) {
                        // Logout is offered if either userId or sessionKey is set. Login is
                        // offered only when both are empty. Neither is offered in offline mode.
                        if (userId.equals("") && sessionKey.equals("")) {
                            accountScreen.addCommand(new DialogButton("\u0110\u0103ng nh\u00e2\u0323p", -63));
                        } else {
                            accountScreen.addCommand(new DialogButton("\u0110\u0103ng xu\u1ea5t", -64));
                        }
                    }
                    accountScreen.addCommand(new DialogButton("Trang ch\u1ee7", -126));
                    FileStorage.getInstance();
                    if (FileStorage.isPlayerStarted()) {
                        accountScreen.addCommand(new DialogButton(Strings.nowPlayingLabel, -49));
                    }
                    accountScreen.addListener(this);
                    ItemContainer content = new ItemContainer(new BorderLayout(2));
                    content.add(greetingLabel);
                    content.add(downloadsLabel);
                    content.add(myPlaylistsButton);
                    content.add(likedPlaylistsButton);
                    accountScreen.add("North", content);
                    accountScreen.setMenuStyle(defaultFont);
                    currentScreen = accountScreen;
                    try {
                        // Focus goes back to the button of the list just left: -22 for favourites,
                        // -19 for own playlists.
                        switch (leftScreenId) {
                            case -22:
                                likedPlaylistsButton.requestFocus();
                                break;
                            case -19:
                                myPlaylistsButton.requestFocus();
                                break;
                            default:
                                break;
                        }
                    } catch (Exception error) {}
                    accountScreen.show();
                    return;
                }
            // -106 lists the offline artists, dropping those that no longer have a stored song.
            case -106:
                {
                    // Built without the search field.
                    showSingerList(false, false);
                    if (!hasMemoryCard) {
                        showMessage(Strings.noMemoryCard);
                        handleKey(-14);
                        return;
                    }
                    // One Hashtable is refilled for each artist, and each Singer is built from it
                    // before the next clear.
                    Hashtable hashtable = new Hashtable();
                    BackgroundTask artists = new BackgroundTask();
                    String[] missingIds = null;
                    int missingCount = 0;
                    for (int index = 0; index < savedArtists.size(); index++) {
                        // Entries are "id#name". An id for which FileStorage.containsArtist is
                        // false is collected for removal.
                        String[] parts = StringUtil.split(savedArtists.elementAt(index).toString(), "#");
                        FileStorage.getInstance();
                        if (!FileStorage.containsArtist(parts[0])) {
                            if (missingIds == null) {
                                // Sized to the whole list so every id can be collected.
                                missingIds = new String[savedArtists.size()];
                            }
                            missingIds[missingCount++] = parts[0];
                        }
                    }
                    try {
                        if (missingIds != null) {
                            for (int index = 0; index < missingCount; index++) {
                                String missingId = missingIds[index].toString();
                                Logger.warn("idMustBeDelete = " + missingId);
                                for (int j = 0; j < savedArtists.size(); j++) {
                                    String[] parts = StringUtil.split(savedArtists.elementAt(j).toString(), "#");
                                    if (parts[0].equals(missingId)) {
                                        // Every entry with this id is removed from savedArtists in
                                        // place.
                                        savedArtists.removeElementAt(j);
                                    }
                                }
                            }
                        }
                    } catch (Exception error) {
                        Logger.warn("idMustBeDelete = " + error);
                    }
                    for (int index = 0; index < savedArtists.size(); index++) {
                        String[] parts = StringUtil.split(savedArtists.elementAt(index).toString(), "#");
                        hashtable.clear();
                        hashtable.put("ArtistID", parts[0]);
                        hashtable.put("ArtistName", parts[1]);
                        // No avatar is kept offline.
                        hashtable.put("ArtistAvatar", "");
                        artists.add(new Singer(hashtable));
                    }
                    if (artists.isEmpty()) {
                        showMessage(Strings.noSingers);
                        handleKey(-14);
                        return;
                    }
                    // closeDialogAfter(120) disposes any open dialog and pauses 120 ms before the
                    // list is built.
                    closeDialogAfter(120);
                    if (!openSingerListView(artists, true)) {
                        try {
                            listAdapter.close();
                            listAdapter.getList().clear();
                            listAdapter.revalidate();
                        } catch (Exception error) {}
                        closeDialogAfter(100);
                        showMessage(Strings.noSingers);
                        handleKey(-14);
                    }
                    // Runs whether or not the list opened. It clears entriesSorted, schedules
                    // the dialog to close, then refreshes and closes the adapter.
                    entriesSorted = false;
                    closeDialogAfter(100);
                    listAdapter.revalidate();
                    listAdapter.close();
                    return;
                }
            case -104:
                {
                    // -104 lists the offline playlists from the static playlists list.
                    releaseResources();
                    offlinePlaylistScreen = new ScreenForm();
                    AppState.applyTheme(offlinePlaylistScreen);
                    offlinePlaylistScreen.setTitle("Playlist c\u1ee7a t\u00f4i");
                    offlinePlaylistScreen.setLayout(new NullLayout());
                    offlinePlaylistScreen.setAutoScroll(false);
                    offlinePlaylistScreen.addCommand(new DialogButton("Tr\u1edf v\u1ec1", -37));
                    offlinePlaylistScreen.addCommand(new DialogButton("X\u00f3a", -61));
                    if (!offlineMode && hasMemoryCard) {
                        offlinePlaylistScreen.addCommand(new DialogButton("T\u1ea3i v\u1ec1 playlist n\u00e0y", -62));
                    }
                    offlinePlaylistScreen.addCommand(new DialogButton("Trang ch\u1ee7", -126));
                    FileStorage.getInstance();
                    if (FileStorage.isPlayerStarted()) {
                        offlinePlaylistScreen.addCommand(new DialogButton(Strings.nowPlayingLabel, -49));
                    }
                    offlinePlaylistScreen.addListener(this);
                    offlinePlaylistScreen.setMenuStyle(defaultFont);
                    currentScreen = offlinePlaylistScreen;
                    offlinePlaylistScreen.show();
                    // Opening the playlist list always restarts song paging at the first page.
                    offset = 0;
                    currentScreenId = -104;
                    if (!hasMemoryCard) {
                        showMessage(Strings.noMemoryCard);
                        handleKey(-14);
                        return;
                    }
                    // If the list is refused, for example because there are no playlists, the view
                    // is emptied, the commands are removed and -14 opens.
                    if (!openPlaylistListView(playlists)) {
                        try {
                            listAdapter.getList().clear();
                            currentScreen.removeAllCommands();
                        } catch (Exception error) {}
                        try {
                            listAdapter.close();
                        } catch (Exception error) {}
                        showMessage(Strings.noPlaylists);
                        handleKey(-14);
                    }
                    return;
                }
            // -69 is the player's options, reached from the player's -128 command. -25 is the
            // settings screen from the menu and also clears the selection. Only -25 shows the
            // quality choices.
            case -69:
                showSettings(false);
                return;
            case -25:
                selectedIndex = 0;
                itemIndex = 0;
                showSettings(true);
                return;
            case -24:
                showGuide(true);
                return;
            // Favourite playlists: the cached page is shown when it is accepted, otherwise request
            // 22 is queued. Its response calls handleKey(-22) again, which then finds the list
            // cached.
            case -22:
                showMyPlaylists();
                if (!openPlaylistListView(favouritePlaylists)) {
                    startRequest(22, null, null, null);
                    return;
                }
                break;
            // Own playlists work the same way, with request 19.
            case -19:
                showMyPlaylists();
                if (!openPlaylistListView(myPlaylists)) {
                    startRequest(19, null, null, null);
                    return;
                }
                break;
            // Topics use list kind 2 and request 16.
            case -18:
                {
                    selectedIndex = 0;
                    showChartScreen();
                    Logger.warn("addTopicList");
                    listAdapter = new PlaylistManager();
                    ListSubmitter.getInstance();
                    if (!ListSubmitter.submit((byte) 2, topicList, listAdapter, currentScreen)) {
                        startRequest(16, null, null, null);
                        return;
                    }
                    break;
                }
            // Online singers use list kind 1, the search field and request 10.
            case -17:
                showSingerList(true, true);
                if (!openSingerListView(singerList, true)) {
                    startRequest(10, null, null, null);
                    return;
                }
                break;
            // Albums use list kind 3 and request 15.
            case -16:
                selectedIndex = 0;
                showChartScreen();
                if (!openAlbumListView(albumItems)) {
                    startRequest(15, null, null, null);
                    return;
                }
                break;
            // -14 is the personal screen, with buttons for offline songs, singers, playlists and,
            // when online, the account.
            case -14:
                {
                    selectedIndex = 0;
                    itemIndex = 0;
                    try {
                        // The flag is set before loadData, so a failing read is not retried on
                        // later visits.
                        if (!storageLoaded) {
                            storageLoaded = true;
                            loadData();
                        }
                    } catch (Exception error) {}
                    // lastScreen 0 means no menu button is refocused when going home from here.
                    lastScreen = 0;
                    releaseResources();
                    myPageScreen = new ScreenForm();
                    AppState.applyTheme(myPageScreen);
                    myPageScreen.setAutoScroll(false);
                    Logger.info("Show my page");
                    myPageScreen.setTitle("C\u00e1 nh\u00e2n");
                    myPageScreen.setLayout(new NullLayout());
                    Button allSongsButton = new Button();
                    try {
                        if (allSongs.isEmpty()) {
                            allSongsButton.setText("T\u1ea5t c\u1ea3 b\u00e0i h\u00e1t");
                        } else {
                            allSongsButton.setText("T\u1ea5t c\u1ea3 b\u00e0i h\u00e1t (" + allSongs.size() + ")");
                        }
                    } catch (Exception error) {
                        allSongsButton.setText("T\u1ea5t c\u1ea3 b\u00e0i h\u00e1t");
                    }
                    // The button action ids -121, -103, -105 and -108 reach the last switch of
                    // handleCommand, which opens -122, -104, -106 and -119.
                    allSongsButton.setActionId(String.valueOf(-121));
                    allSongsButton.setPadding(10);
                    allSongsButton.setAlignment(1);
                    allSongsButton.addActionListener(this);
                    allSongsButton.setIcon(AppState.getInstance().icons[13]);
                    allSongsButton.getStyle().setAlignment(0);
                    Button playlistsButton = new Button();
                    try {
                        if (playlists.isEmpty()) {
                            playlistsButton.setText("Playlist c\u1ee7a t\u00f4i");
                        } else {
                            playlistsButton.setText("Playlist c\u1ee7a t\u00f4i (" + playlists.size() + ")");
                        }
                    } catch (Exception error) {
                        playlistsButton.setText("Playlist c\u1ee7a t\u00f4i");
                    }
                    playlistsButton.setActionId(String.valueOf(-103));
                    playlistsButton.setPadding(10);
                    playlistsButton.setAlignment(1);
                    playlistsButton.addActionListener(this);
                    playlistsButton.setIcon(AppState.getInstance().icons[5].resize(30, 25));
                    playlistsButton.getStyle().setAlignment(0);
                    Button singersButton = new Button();
                    singersButton.setText("Danh s\u00e1ch ca s\u0129");
                    singersButton.setActionId(String.valueOf(-105));
                    singersButton.setPadding(10);
                    singersButton.setAlignment(1);
                    singersButton.addActionListener(this);
                    singersButton.setIcon(AppState.getInstance().icons[7].resize(30, 25));
                    singersButton.getStyle().setAlignment(0);
                    Button accountButton = new Button();
                    accountButton.setText("T\u00e0i kho\u1ea3n");
                    accountButton.setActionId(String.valueOf(-108));
                    accountButton.setPadding(10);
                    accountButton.setAlignment(1);
                    accountButton.addActionListener(this);
                    accountButton.setIcon(AppState.getInstance().icons[32]);
                    accountButton.getStyle().setAlignment(0);
                    myPageScreen.addCommand(new DialogButton("Tr\u1edf v\u1ec1", -37));
                    if (!offlineMode) {
                        if (userId.equals("") && sessionKey.equals("")) {
                            myPageScreen.addCommand(new DialogButton("\u0110\u0103ng nh\u00e2\u0323p", -63));
                        } else {
                            myPageScreen.addCommand(new DialogButton("\u0110\u0103ng xu\u1ea5t", -64));
                        }
                    }
                    myPageScreen.addCommand(new DialogButton("Trang ch\u1ee7", -126));
                    FileStorage.getInstance();
                    if (FileStorage.isPlayerStarted()) {
                        myPageScreen.addCommand(new DialogButton(Strings.nowPlayingLabel, -49));
                    }
                    myPageScreen.addListener(this);
                    ItemContainer content = new ItemContainer(new BorderLayout(2));
                    content.add(allSongsButton);
                    content.add(singersButton);
                    content.add(playlistsButton);
                    if (!offlineMode) {
                        content.add(accountButton);
                    }
                    myPageScreen.add("North", content);
                    myPageScreen.setMenuStyle(defaultFont);
                    currentScreen = myPageScreen;
                    try {
                        // If bottomBar is null the call throws, and the catch leaves the buttons
                        // without subtitle or detail.
                        allSongsButton.setSubtitle(bottomBar.getComponentAt(0));
                        allSongsButton.setDetail(bottomBar.getComponentAt(0));
                        playlistsButton.setSubtitle(bottomBar.getComponentAt(0));
                        playlistsButton.setDetail(bottomBar.getComponentAt(0));
                        singersButton.setSubtitle(bottomBar.getComponentAt(0));
                        singersButton.setDetail(bottomBar.getComponentAt(0));
                        accountButton.setSubtitle(bottomBar.getComponentAt(0));
                        accountButton.setDetail(bottomBar.getComponentAt(0));
                    } catch (Exception error) {}
                    try {
                        // Focus returns to the button of the screen just left; the default is the
                        // all-songs button.
                        switch (leftScreenId) {
                            case -122:
                                allSongsButton.requestFocus();
                                break;
                            case -119:
                                accountButton.requestFocus();
                                break;
                            case -106:
                                singersButton.requestFocus();
                                break;
                            case -104:
                                playlistsButton.requestFocus();
                                break;
                            default:
                                allSongsButton.requestFocus();
                                break;
                        }
                    } catch (Exception error) {}
                    myPageScreen.show();
                    return;
                }
            case -13:
                // -13 opens the songs of whatever item was picked on prevScreen. itemIndex is
                // the picked row.
                switch (prevScreen) {
                    // Offline artist: songs are matched from allSongs by artist name. If none
                    // match, the entry at itemIndex in savedArtists is removed and the artist list
                    // reopens.
                    case -106:
                        if (selectedArtist == null) {
                            return;
                        }
                        artistSongs = findSongsByArtist(selectedArtist.getName());
                        showRankingList("");
                        if (!openSongListView(artistSongs)) {
                            savedArtists.removeElementAt(itemIndex);
                            try {
                                listAdapter.close();
                                listAdapter.getList().clear();
                                listAdapter.revalidate();
                            } catch (Exception error) {}
                            showMessage(Strings.noSongs);
                            handleKey(-106);
                        }
                        return;
                    case -104:
                        // Leaving playlistLookup by break means the playlist entry could not be
                        // read, and the shared no-songs path after the block runs.
                        playlistLookup: {
                            String songIds;
                            try {
                                // elementAt throws for an index past the end, which the outer
                                // catch turns into a break out of the block.
                                if ((PlaylistEntry) playlists.elementAt(itemIndex) == null) {
                                    try {
                                        listAdapter.close();
                                        listAdapter.getList().clear();
                                        listAdapter.revalidate();
                                    } catch (Exception error) {}
                                    showMessage(Strings.noSongs);
                                    resetSelection();
                                    handleKey(-104);
                                    return;
                                }
                                try {
                                    // playlistMeta holds this playlist's ids at the same index. A
                                    // failure here is handled as the back command.
                                    songIds = playlistMeta.elementAt(itemIndex).toString();
                                } catch (Exception error) {
                                    handleCommand(-37);
                                    return;
                                }
                            } catch (Exception error) {
                                break playlistLookup;
                            }
                            if (songIds == null) {
                                return;
                            }
                            try {
                                String[] ids = StringUtil.split(songIds, ";");
                                pagedSongList = new BackgroundTask();
                                // Reads ids from offset*20 to offset*20+19 inclusive. For example,
                                // offset 1 covers ids 20 to 39. It stops at the end of the id
                                // array. Ids without a stored song, and songs already added, are
                                // skipped.
                                for (int index = offset * 20; index <= offset * 20 + 19; index++) {
                                    try {
                                        Song song = findSongById(ids[index]);
                                        if (song != null && !pagedSongList.contains(song)) {
                                            pagedSongList.add(song);
                                        }
                                    } catch (Exception error) {
                                        break;
                                    }
                                }
                                showRankingList("");
                                // An empty page steps offset back one and reopens -13 on the
                                // previous page.
                                if (pagedSongList.isEmpty()) {
                                    offset--;
                                    handleKey(-13);
                                    return;
                                }
                                if (!openSongListView(pagedSongList)) {
                                    try {
                                        listAdapter.close();
                                        listAdapter.getList().clear();
                                        listAdapter.revalidate();
                                    } catch (Exception error) {}
                                    showMessage(Strings.noSongs);
                                    resetSelection();
                                    handleKey(-104);
                                }
                                return;
                            } catch (Exception error) {}
                        }
                        try {
                            listAdapter.close();
                            listAdapter.getList().clear();
                            listAdapter.revalidate();
                        } catch (Exception error) {}
                        showMessage(Strings.noSongs);
                        resetSelection();
                        handleKey(-104);
                        return;
                    // Favourite playlist picked: a new id is stored in lastListId and request 9 is
                    // queued. The response re-enters -13, finds the ids equal and shows the cached
                    // playlistSongs.
                    case -22:
                        showMySongs();
                        try {
                            String playlistId = ((PlaylistEntry) favouritePlaylists.elementAt(itemIndex)).getName();
                            if (!lastListId.equals(playlistId)) {
                                lastListId = playlistId;
                                // break leaves the outer switch with nothing after it, so the
                                // screen waits for the response.
                                startRequest(9, playlistId, null, null);
                                break;
                            }
                            if (!openSongListView(playlistSongs)) {
                                startRequest(9, playlistId, null, null);
                            }
                            return;
                        } catch (Exception error) {
                            // If the entry cannot be read, for example because the list was
                            // cleared, the cached songs are shown or lastListId is reloaded.
                            if (!openSongListView(playlistSongs)) {
                                startRequest(9, lastListId, null, null);
                            }
                            return;
                        }
                    case -19:
                        showMySongs();
                        try {
                            String playlistId = ((PlaylistEntry) myPlaylists.elementAt(itemIndex)).getName();
                            if (!lastListId.equals(playlistId)) {
                                lastListId = playlistId;
                                startRequest(9, playlistId, null, null);
                                break;
                            }
                            if (!openSongListView(playlistSongs)) {
                                startRequest(9, playlistId, null, null);
                            }
                            return;
                        } catch (Exception error) {
                            if (!openSongListView(playlistSongs)) {
                                startRequest(9, lastListId, null, null);
                            }
                            return;
                        }
                    // Topic: the id comes from the TrackInfo row, and request 17 loads its songs.
                    case -18:
                        showRankingList("");
                        try {
                            String topicId = ((TrackInfo) this.topicList.elementAt(itemIndex)).getId();
                            if (!lastListId.equals(topicId)) {
                                lastListId = topicId;
                                startRequest(17, topicId, null, null);
                                break;
                            }
                            if (!openSongListView(topicSongs)) {
                                startRequest(17, topicId, null, null);
                            }
                            return;
                        } catch (Exception error) {
                            if (!openSongListView(topicSongs)) {
                                startRequest(17, lastListId, null, null);
                            }
                            return;
                        }
                    // Album: loaded through request 9 like playlists, into playlistSongs.
                    case -16:
                        showRankingList("");
                        try {
                            String albumId = ((PlaylistEntry) albumItems.elementAt(itemIndex)).getName();
                            if (!lastListId.equals(albumId)) {
                                lastListId = albumId;
                                startRequest(9, albumId, null, null);
                                break;
                            }
                            if (!openSongListView(playlistSongs)) {
                                startRequest(9, albumId, null, null);
                            }
                            return;
                        } catch (Exception error) {
                            if (!openSongListView(playlistSongs)) {
                                startRequest(9, lastListId, null, null);
                            }
                            return;
                        }
                    // Chart: the entry's artist field goes into the title, and request 8 loads its
                    // songs into chartSongs.
                    case -5:
                    case -1:
                        try {
                            ChartEntry chart = (ChartEntry) this.chartList.elementAt(itemIndex);
                            String chartId = chart.getName();
                            if (!lastListId.equals(chartId)) {
                                lastListId = chartId;
                                showRankingList(chart.getArtist());
                                startRequest(8, chartId, null, null);
                                break;
                            }
                            showRankingList(chart.getArtist());
                            if (!openSongListView(chartSongs)) {
                                startRequest(8, chartId, null, null);
                            }
                            return;
                        } catch (Exception error) {
                            showRankingList("");
                            if (!openSongListView(chartSongs)) {
                                startRequest(8, lastListId, null, null);
                            }
                            return;
                        }
                    case 121:
                        try {
                            MenuEntry genre = (MenuEntry) this.genreList.elementAt(itemIndex);
                            String genreId = genre.getId();
                            // A new genre's songs start from page 1, which is passed as the
                            // request's second argument.
                            showRankingList(genre.getName());
                            if (!lastListId.equals(genreId)) {
                                lastListId = genreId;
                                currentPage = 1;
                                startRequest(29, genreId, String.valueOf(1), null);
                                break;
                            }
                            if (!openSongListView(genreSongs)) {
                                startRequest(29, genreId, String.valueOf(1), null);
                            }
                            return;
                        } catch (Exception error) {
                            if (!openSongListView(genreSongs)) {
                                startRequest(29, lastListId, String.valueOf(1), null);
                            }
                            return;
                        }
                    case 127:
                        return;
                    default:
                        return;
                }
                break;
            // -12 opens the login dialog with cancel allowed.
            case -12:
                buildLoginDialog(false);
                return;
            case -9:
            case -3:
                {
                    showChartScreen();
                    // Kind 4 is the news list. Request 5 fetches it when the cached list cannot
                    // be shown.
                    listAdapter = new PlaylistManager();
                    ListSubmitter.getInstance();
                    if (!ListSubmitter.submit((byte) 4, newsList, listAdapter, currentScreen)) {
                        startRequest(5, null, null, null);
                    }
                    break;
                }
            // -7 and -8 are the search screen; results appear below the field from searchResults.
            case -8:
            case -7:
                {
                    System.gc();
                    // A kept search screen is re-shown after the now-playing command is added, if
                    // the player has started.
                    if (searchScreen != null) {
                        FileStorage.getInstance();
                        if (FileStorage.isPlayerStarted()) {
                            searchScreen.addCommand(new DialogButton(Strings.nowPlayingLabel, -49));
                        }
                        searchScreen.show();
                    } else {
                        releaseResources();
                        searchScreen = new ScreenForm();
                        AppState.applyTheme(searchScreen);
                        searchScreen.setTitle("T\u00ecm ki\u1ebfm");
                        searchScreen.setLayout(new NullLayout());
                        searchScreen.setAutoScroll(false);
                        searchScreen.addListener(this);
                        GuideItem keywordInput = new GuideItem("");
                        keywordInput.setText(searchTerm);
                        keywordInput.setFocusable(true);
                        keywordInput.setEditable(true);
                        keywordInput.setHint("Nh\u1eadp t\u1eeb kh\u00f3a");
                        keywordInput.getStyle().setAlignment(100);
                        Button searchButton = new Button();
                        searchButton.setText("T\u00ecm");
                        searchButton.setActionId(String.valueOf(-32));
                        searchButton.setPadding(10);
                        searchButton.getStyle().setBorder(ColorFactory.createEmpty());
                        searchButton.getFocusStyle().setAlignment(100);
                        searchButton.getPressedStyle().setBorder(ColorFactory.createThemeLine());
                        searchButton.getFocusStyle().setBorder(ColorFactory.createEmpty());
                        searchButton.setResultList(listAdapter);
                        // handleCommand reads the keyword back as the first child of the first
                        // container on the screen, so keywordInput must stay first in content.
                        searchButton.setInputField(keywordInput);
                        searchButton.setAlignment(4);
                        searchButton.addActionListener(this);
                        searchScreen.addCommand(new DialogButton("Tr\u1edf v\u1ec1", -37));
                        searchScreen.addCommand(new DialogButton("Ti\u0300m ca si\u0303", -52));
                        searchScreen.addCommand(new DialogButton("Ti\u0300m b\u00e0i h\u00e1t", -32));
                        searchScreen.addCommand(new DialogButton("Ti\u0300m album", -20));
                        searchScreen.addCommand(new DialogButton("Trang sau", -40));
                        searchScreen.addCommand(new DialogButton("Trang tr\u01b0\u1edbc", -41));
                        searchScreen.addCommand(new DialogButton("Trang ch\u1ee7", -126));
                        FileStorage.getInstance();
                        if (FileStorage.isPlayerStarted()) {
                            searchScreen.addCommand(new DialogButton(Strings.nowPlayingLabel, -49));
                        }
                        ItemContainer content = new ItemContainer(new BorderLayout(2));
                        content.add(keywordInput);
                        content.add(searchButton);
                        searchScreen.add("North", content);
                        searchScreen.setMenuStyle(menuStyle);
                        currentScreen = searchScreen;
                        searchScreen.show();
                    }
                    // listType 6 is an album search, and its results use the album-style view.
                    // Other search types show a song list.
                    if (listType == 6) {
                        openAlbumListView(searchResults);
                        return;
                    }
                    openSongListView(searchResults);
                    return;
                }
            // Charts use list kind 0 and request 14.
            case -5:
            case -1:
                {
                    selectedIndex = 0;
                    showChartScreen();
                    listAdapter = new PlaylistManager();
                    ListSubmitter.getInstance();
                    if (!ListSubmitter.submit((byte) 0, chartList, listAdapter, currentScreen)) {
                        startRequest(14, null, null, null);
                        return;
                    }
                    break;
                }
            // -4 is the reading screen for the news item at newsIndex.
            case -4:
                {
                    selectedIndex = 0;
                    itemIndex = 0;
                    // A kept reading screen is re-shown with its commands added again. It is not
                    // rebuilt for a newly picked news item.
                    if (newsScreen != null) {
                        newsScreen.addCommand(new DialogButton("Tr\u1edf v\u1ec1", -37));
                        FileStorage.getInstance();
                        if (FileStorage.isPlayerStarted()) {
                            Logger.info("i am println here createReadNewScreen");
                            newsScreen.addCommand(new DialogButton(Strings.nowPlayingLabel, -49));
                        }
                        newsScreen.show();
                        break;
                    }
                    releaseResources();
                    // newsIndex picks the item from the news list. It must be in range.
                    TopicEntry item = (TopicEntry) newsList.elementAt(newsIndex);
                    Logger.info("New " + newsIndex + " " + item.getName());
                    newsScreen = new ScreenForm();
                    AppState.applyTheme(newsScreen);
                    newsScreen.setTitle("\u0110\u1ecdc tin");
                    newsScreen.setLayout(new BorderLayout(2));
                    Handle bodyBorder = Handle.createSystemFont(32, 0, 0);
                    Handle titleBorder = Handle.createSystemFont(32, 2, 0);
                    GuideItem titleBox = new GuideItem(item.getName());
                    titleBox.setLines(4);
                    titleBox.setEditable(false);
                    titleBox.setFocusable(false);
                    titleBox.getStyle().setFont(titleBorder);
                    titleBox.getStyle().setBgColor(6710886);
                    titleBox.getStyle().setFgColor(16777215);
                    titleBox.getStyle().setAlignment(0);
                    Spinner image = new Spinner(120, 120);
                    image.getStyle().setAlignment(0);
                    image.setAlignment(4);
                    image.setEditable(false);
                    // The image load is handed to CacheQueue when the image is not loaded yet.
                    if (!image.isLoaded()) {
                        CacheQueue.getInstance().load(image, item.getUrl(), false);
                    }
                    GuideItem bodyBox = new GuideItem(item.getDescription());
                    bodyBox.setLines(1);
                    bodyBox.getStyle().setBorder((ColorFactory) null);
                    bodyBox.setEditable(false);
                    bodyBox.setFocusable(false);
                    bodyBox.getStyle().setFont(bodyBorder);
                    bodyBox.getStyle().setBgColor(6710886);
                    bodyBox.getStyle().setFgColor(16777215);
                    bodyBox.getStyle().setAlignment(0);
                    newsScreen.add(titleBox);
                    newsScreen.add(image);
                    newsScreen.add(bodyBox);
                    newsScreen.addCommand(new DialogButton("Tr\u1edf v\u1ec1", -37));
                    // Items without their article text get a "more" command. Items with it show
                    // the text in the body instead.
                    if (!item.hasContent()) {
                        newsScreen.addCommand(new DialogButton("Xem th\u00eam", -39));
                    } else {
                        bodyBox.setText(item.getContent());
                    }
                    newsScreen.addCommand(new DialogButton("Trang ch\u1ee7", -126));
                    FileStorage.getInstance();
                    if (FileStorage.isPlayerStarted()) {
                        newsScreen.addCommand(new DialogButton(Strings.nowPlayingLabel, -49));
                    }
                    newsScreen.addListener(this);
                    newsScreen.setMenuStyle(menuStyle);
                    currentScreen = newsScreen;
                    newsScreen.show();
                    return;
                }
            // -2 is the player screen.
            case -2:
                {
                    Logger.info("SCREEN_PLAY_SONG-------------prevScreenBeforePlayList = " + prevScreen);
                    Song song = null;
                    // Playing a song installs the list the user came from as the player's
                    // playlist, starting at selectedIndex. Picking a song also clears autoPlay.
                    switch (prevScreen) {
                        case -122:
                            autoPlay = false;
                            if (queueList != null) {
                                MusicPlayer.getInstance().setPlaylist(queueList, selectedIndex);
                                song = (Song) queueList.elementAt(selectedIndex);
                            }
                            break;
                        case -106:
                            autoPlay = false;
                            if (artistSongs != null) {
                                MusicPlayer.getInstance().setPlaylist(artistSongs, selectedIndex);
                                song = (Song) artistSongs.elementAt(selectedIndex);
                            }
                            break;
                        case -104:
                            autoPlay = false;
                            if (pagedSongList != null) {
                                MusicPlayer.getInstance().setPlaylist(pagedSongList, selectedIndex);
                                song = (Song) pagedSongList.elementAt(selectedIndex);
                            }
                            break;
                        case -22:
                        case -19:
                        case -16:
                            autoPlay = false;
                            if (playlistSongs != null) {
                                MusicPlayer.getInstance().setPlaylist(playlistSongs, selectedIndex);
                                song = (Song) playlistSongs.elementAt(selectedIndex);
                            }
                            break;
                        case -18:
                            autoPlay = false;
                            if (topicSongs != null) {
                                MusicPlayer.getInstance().setPlaylist(topicSongs, selectedIndex);
                                song = (Song) topicSongs.elementAt(selectedIndex);
                            }
                            break;
                        case -8:
                        case -7:
                            // For album searches (listType 6), picking a row opens that album's
                            // songs through 127 instead of playing. For song searches with
                            // autoPlay set, the player screen is shown without changing the song.
                            if (listType != 6) {
                                if (searchResults != null && !autoPlay) {
                                    MusicPlayer.getInstance().setPlaylist(searchResults, selectedIndex);
                                    song = (Song) searchResults.elementAt(selectedIndex);
                                    break;
                                }
                                showListenScreen();
                                return;
                            }
                            itemIndex = listAdapter.getSelectedIndex();
                            selectedIndex = 0;
                            handleKey(127);
                            return;
                        case -5:
                        case -1:
                            autoPlay = false;
                            if (chartSongs != null) {
                                MusicPlayer.getInstance().setPlaylist(chartSongs, selectedIndex);
                                song = (Song) chartSongs.elementAt(selectedIndex);
                            }
                            break;
                        case 121:
                            autoPlay = false;
                            if (genreSongs != null) {
                                MusicPlayer.getInstance().setPlaylist(genreSongs, selectedIndex);
                                song = (Song) genreSongs.elementAt(selectedIndex);
                            }
                            break;
                        // 127 is the album opened from search. It shares playlistSongs with the
                        // playlist cases.
                        case 127:
                            MusicPlayer.getInstance().setPlaylist(playlistSongs, selectedIndex);
                            song = (Song) playlistSongs.elementAt(selectedIndex);
                            break;
                        default:
                            Logger.info("In screen " + leftScreenId);
                            break;
                    }
                    if (song != null) {
                        showListenScreen();
                        // Picking the song already loaded only reopens the player; loading starts
                        // only for a different id.
                        if (!autoPlay && !song.getId().equals(currentSongId)) {
                            currentSong = song;
                            currentSongId = song.getId();
                            MusicPlayer.getInstance().loadSong(song.getId(), song.getLinkDownload(), song.getName(),
                                    song.getArtistName(), song.getArtistAvatar());
                        }
                        return;
                    }
                    break;
                }
            // 0 is the splash screen, shown at start and again after a login is refused at start.
            case 0:
                {
                    resetSelection();
                    currentScreen = new ScreenForm();
                    try {
                        // Wide screens use a landscape splash image.
                        if (MusicMidlet.isWideScreen) {
                            splashImage = Icon.create("/320x240_plashscreen.png");
                        } else {
                            splashImage = Icon.create("/startup.png");
                        }
                        currentScreen.getStyle().setBackgroundImage(splashImage);
                        currentScreen.show();
                        // SplashLoader continues start-up on its own thread while the splash is on
                        // screen.
                        downloadThread = new SplashLoader(this);
                        downloadThread.start();
                        break;
                    } catch (Exception error) {
                        // Any failure while showing the splash switches to offline mode and opens
                        // the main menu.
                        offlineMode = true;
                        showMessage(Strings.startupError);
                        handleKey(-127);
                        return;
                    }
                }
            // Genres use list kind -7 and request 28.
            case 120:
            case 121:
                {
                    selectedIndex = 0;
                    showChartScreen();
                    Logger.warn("addGenreList");
                    listAdapter = new PlaylistManager();
                    ListSubmitter.getInstance();
                    if (!ListSubmitter.submit((byte) -7, genreList, listAdapter, currentScreen)) {
                        startRequest(28, null, null, null);
                        return;
                    }
                    break;
                }
            // 126 is the memory-card browser, where folders are checked for scanning.
            case 126:
                {
                    Logger.warn("createSongsOnMMC");
                    // A kept browser screen is re-shown as it is.
                    if (songsOnMmcView != null) {
                        FileStorage.getInstance();
                        if (FileStorage.isPlayerStarted()) {
                            songsOnMmcView.addCommand(new DialogButton(Strings.nowPlayingLabel, -49));
                        }
                        songsOnMmcView.show();
                        break;
                    }
                    releaseResources();
                    songsOnMmcView = new ScreenForm("Nh\u1ea1c t\u1eeb th\u1ebb nh\u1edb");
                    AppState.applyTheme(songsOnMmcView);
                    songsOnMmcView.setAutoScroll(false);
                    songsOnMmcView.setLayout(new NullLayout());
                    songsOnMmcView.addCommand(new DialogButton("Tr\u1edf v\u1ec1", -37));
                    // Command 123 starts a scan of the checked folders.
                    songsOnMmcView.addCommand(new DialogButton("B\u1eaft \u0111\u1ea7u", 123));
                    songsOnMmcView.addCommand(new DialogButton("Trang ch\u1ee7", -126));
                    FileStorage.getInstance();
                    if (FileStorage.isPlayerStarted()) {
                        songsOnMmcView.addCommand(new DialogButton(Strings.nowPlayingLabel, -49));
                    }
                    songsOnMmcView.addListener(this);
                    // FileBrowser walks the folders and DirectoryCache shows them; the user's
                    // choices end up in DirectoryCache.entries for command 123.
                    FileBrowser dirExplorer = new FileBrowser(this);
                    dirCache = new DirectoryCache(dirExplorer);
                    songsOnMmcView.add("Center", dirCache);
                    songsOnMmcView.setMenuStyle(defaultFont);
                    currentScreen = songsOnMmcView;
                    songsOnMmcView.show();
                    return;
                }
            // 127 shows the songs of an album picked in search results. It uses the list's
            // selected item instead of itemIndex.
            case 127:
                showRankingList("");
                try {
                    String playlistId = ((PlaylistEntry) listAdapter.getSelectedItem()).getName();
                    if (!lastListId.equals(playlistId)) {
                        lastListId = playlistId;
                        startRequest(9, playlistId, null, null);
                        break;
                    }
                    if (!openSongListView(playlistSongs)) {
                        startRequest(9, playlistId, null, null);
                    }
                    return;
                } catch (Exception error) {
                    if (!openSongListView(playlistSongs)) {
                        startRequest(9, lastListId, null, null);
                    }
                    return;
                }
            default:
                break;
        }
    }

    /**
     * Builds the online playlist screen for -19 or -22 and makes it current; openPlaylistListView
     * adds the list afterwards.
     */
    private void showMyPlaylists() {
        this.releaseResources();
        this.onlinePlaylistScreen = new ScreenForm();
        AppState.applyTheme(this.onlinePlaylistScreen);
        if (DownloadManager.currentScreenId == -19) {
            this.onlinePlaylistScreen.setTitle("Playlist c\u1ee7a t\u00f4i");
        }
        if (DownloadManager.currentScreenId == -22) {
            this.onlinePlaylistScreen.setTitle("Playlist t\u00f4i th\u00edch");
        }
        this.onlinePlaylistScreen.setLayout(new NullLayout());
        this.onlinePlaylistScreen.setScrollable(false);
        this.onlinePlaylistScreen.addCommand(new DialogButton("Tr\u1edf v\u1ec1", -37));
        this.onlinePlaylistScreen.addCommand(new DialogButton("X\u00f3a", -61));
        // The copy-playlist command is offered only while the hasMemoryCard flag is set.
        if (this.hasMemoryCard) {
            this.onlinePlaylistScreen.addCommand(new DialogButton("Sao ch\u00e9p playlist", -62));
        }
        this.onlinePlaylistScreen.addCommand(new DialogButton("Trang sau", -40));
        this.onlinePlaylistScreen.addCommand(new DialogButton("Trang tr\u01b0\u1edbc", -41));
        this.onlinePlaylistScreen.addListener(this);
        this.onlinePlaylistScreen.setMenuStyle(DownloadManager.defaultFont);
        this.onlinePlaylistScreen.addCommand(new DialogButton("Trang ch\u1ee7", -126));
        FileStorage.getInstance();
        if (FileStorage.isPlayerStarted()) {
            this.onlinePlaylistScreen.addCommand(new DialogButton(Strings.nowPlayingLabel, -49));
        }
        currentScreen = this.onlinePlaylistScreen;
        this.onlinePlaylistScreen.show();
    }

    /**
     * Builds the screen for an online playlist's songs. The list comes later, from cache or from
     * request 9.
     */
    private void showMySongs() {
        this.releaseResources();
        this.allSongsView = new ScreenForm();
        AppState.applyTheme(this.allSongsView);
        this.allSongsView.setTitle("B\u00e0i h\u00e1t c\u1ee7a t\u00f4i");
        this.allSongsView.setLayout(new NullLayout());
        this.allSongsView.setScrollable(false);
        this.allSongsView.addCommand(new DialogButton("Tr\u1edf v\u1ec1", -37));
        // Delete is hidden when prevScreen is -22.
        if (DownloadManager.prevScreen != -22) {
            this.allSongsView.addCommand(new DialogButton("X\u00f3a", -61));
        }
        // Copy is offered only online and with a memory card.
        if (!DownloadManager.offlineMode && this.hasMemoryCard) {
            this.allSongsView.addCommand(new DialogButton("Sao ch\u00e9p playlist", -62));
        }
        this.allSongsView.addCommand(new DialogButton("Trang sau", -40));
        this.allSongsView.addCommand(new DialogButton("Trang tr\u01b0\u1edbc", -41));
        this.allSongsView.addListener(this);
        this.allSongsView.setMenuStyle(DownloadManager.menuStyle);
        this.allSongsView.addCommand(new DialogButton("Trang ch\u1ee7", -126));
        FileStorage.getInstance();
        if (FileStorage.isPlayerStarted()) {
            this.allSongsView.addCommand(new DialogButton(Strings.nowPlayingLabel, -49));
        }
        currentScreen = this.allSongsView;
        this.allSongsView.show();
    }

    /**
     * A kept settings screen is shown as it is, whatever fullSettings says, so the title and the
     * quality rows come from the first build.
     */
    private void showSettings(final boolean fullSettings) {
        if (this.settingsScreen != null) {
            FileStorage.getInstance();
            if (FileStorage.isPlayerStarted()) {
                this.settingsScreen.addCommand(new DialogButton(Strings.nowPlayingLabel, -49));
            }
            currentScreen = this.settingsScreen;
            this.settingsScreen.show();
            return;
        }
        this.releaseResources();
        this.settingsScreen = new ScreenForm();
        AppState.applyTheme(this.settingsScreen);
        if (fullSettings) {
            this.settingsScreen.setTitle("Thi\u1ebft l\u1eadp");
        }
        else {
            this.settingsScreen.setTitle("T\u00f9y ch\u1ec9nh");
        }
        this.settingsScreen.setLayout(new NullLayout());
        this.settingsScreen.setScrollable(false);
        final ItemContainer settingsList = new ItemContainer(new GridLayout(2, 1));
        settingsList.setScrollable(true);
        settingsList.setSelectable(true);
        settingsList.setSmoothScrolling(false);
        final CheckBoxItem repeatItem = new CheckBoxItem("  B\u1eadt");
        final CheckBoxItem lowQualityItem = new CheckBoxItem("  Nh\u1ea1c 24 Kbps (Ph\u00f9 h\u1ee3p v\u1edbi k\u1ebft n\u1ed1i GPRS)");
        lowQualityItem.getStyle().setBgTransparency(0);
        lowQualityItem.getPressedStyle().setBgTransparency(100);
        lowQualityItem.getSelectedStyle().setBgTransparency(100);
        lowQualityItem.setCheckedImage(null);
        lowQualityItem.setUncheckedImage(null);
        final CheckBoxItem highQualityItem = new CheckBoxItem("  Nh\u1ea1c 128 Kbps (Ph\u00f9 h\u1ee3p v\u1edbi k\u1ebft n\u1ed1i 3G/Wifi)");
        highQualityItem.getStyle().setBgTransparency(0);
        highQualityItem.getPressedStyle().setBgTransparency(100);
        highQualityItem.getSelectedStyle().setBgTransparency(100);
        highQualityItem.setCheckedImage(null);
        highQualityItem.setUncheckedImage(null);
        if (DownloadManager.musicQuality == 1) {
            lowQualityItem.setChecked(true);
        }
        else {
            highQualityItem.setChecked(true);
        }
        // Each quality box's listener is given both boxes.
        lowQualityItem.addActionListener(new LowQualityListener(this, lowQualityItem, highQualityItem));
        highQualityItem.addActionListener(new HighQualityListener(this, highQualityItem, lowQualityItem));
        final LabelItem playModeLabel = new LabelItem("Ch\u1ebf \u0111\u1ed9 ch\u01a1i nh\u1ea1c");
        playModeLabel.getStyle().setFgColor(14128127);
        playModeLabel.getStyle().setBgTransparency(100);
        // The quality rows appear only online and in the full settings.
        if (!DownloadManager.offlineMode && fullSettings) {
            playModeLabel.setAlignment(1);
            final LabelItem qualityLabel = new LabelItem("Ch\u1ea5t l\u01b0\u1ee3ng nh\u1ea1c");
            qualityLabel.getStyle().setFgColor(14128127);
            qualityLabel.getStyle().setBgTransparency(100);
            qualityLabel.setAlignment(1);
            qualityLabel.setSelectable(false);
            settingsList.add(qualityLabel);
            settingsList.add(lowQualityItem);
            settingsList.add(highQualityItem);
        }
        settingsList.add(playModeLabel);
        settingsList.add(new LabelItem("Chuy\u1ec3n khi k\u1ebft th\u00fac b\u00e0i"));
        final CheckBoxItem autoNextItem = new CheckBoxItem("  B\u1eadt");
        autoNextItem.getStyle().setBgTransparency(0);
        autoNextItem.getSelectedStyle().setBgTransparency(100);
        autoNextItem.getPressedStyle().setBgTransparency(100);
        autoNextItem.setCheckedImage(null);
        autoNextItem.setUncheckedImage(null);
        // Auto-next and repeat are treated as mutually exclusive. When auto-next is on, repeat is
        // shown off and repeatOne is cleared. That reset must happen before the repeatOne check
        // further down, so repeat always reads as off here.
        if (DownloadManager.autoNext == 1) {
            autoNextItem.setChecked(true);
            autoNextItem.setText("  B\u1eadt");
            repeatItem.setChecked(false);
            repeatItem.setText("  T\u1eaft");
            DownloadManager.repeatOne = 0;
        }
        else {
            autoNextItem.setChecked(false);
            autoNextItem.setText("  T\u1eaft");
        }
        autoNextItem.addActionListener(new SecondaryToggleListener(this, autoNextItem, repeatItem));
        settingsList.add(autoNextItem);
        settingsList.add(new LabelItem("L\u1eb7p l\u1ea1i b\u00e0i h\u00e1t"));
        repeatItem.getStyle().setBgTransparency(0);
        repeatItem.getSelectedStyle().setBgTransparency(100);
        repeatItem.getPressedStyle().setBgTransparency(100);
        repeatItem.setCheckedImage(null);
        repeatItem.setUncheckedImage(null);
        // repeatOne 1 means repeat is on. The value may already have been forced to 0 by the
        // auto-next branch above.
        if (DownloadManager.repeatOne == 1) {
            repeatItem.setChecked(true);
            repeatItem.setText("  B\u1eadt");
        }
        else {
            repeatItem.setChecked(false);
            repeatItem.setText("  T\u1eaft");
        }
        repeatItem.addActionListener(new MutualToggleListener(this, repeatItem, autoNextItem));
        settingsList.add(repeatItem);
        settingsList.add(new LabelItem("Ch\u01a1i ng\u1eabu nhi\u00ean"));
        final CheckBoxItem shuffleItem = new CheckBoxItem("  B\u1eadt");
        shuffleItem.getStyle().setBgTransparency(0);
        shuffleItem.getSelectedStyle().setBgTransparency(100);
        shuffleItem.getPressedStyle().setBgTransparency(100);
        shuffleItem.setCheckedImage(null);
        shuffleItem.setUncheckedImage(null);
        // shuffleMode 1 drives the shuffle checkbox. Any other value shows it as off.
        if (DownloadManager.shuffleMode == 1) {
            shuffleItem.setChecked(true);
            shuffleItem.setText("  B\u1eadt");
        }
        else {
            shuffleItem.setChecked(false);
            shuffleItem.setText("  T\u1eaft");
        }
        shuffleItem.addActionListener(new EnableToggleListener(this, shuffleItem));
        settingsList.add(shuffleItem);
        this.autoOffItem = new LabelItem("T\u1ef1 \u0111\u1ed9ng t\u1eaft");
        this.autoOffItem.getStyle().setFgColor(14128127);
        this.autoOffItem.getStyle().setBgTransparency(100);
        this.autoOffItem.setAlignment(1);
        settingsList.add(this.autoOffItem);
        // Hour, minute and the set button each get a third of the screen width, e.g. 80 px on a
        // 240 px screen, with the two choices 2 px narrower.
        int columnWidth = MusicMidlet.screenWidth / 3;
        final ChoiceItem hourChoice = new ChoiceItem();
        final ChoiceItem minuteChoice = new ChoiceItem();
        final Button setTimerButton = new Button("\u0110\u1eb7t");
        final Calendar instance = Calendar.getInstance();
        final CheckBoxItem timerItem = new CheckBoxItem("  K\u00edch ho\u1ea1t");
        timerItem.getStyle().setBgTransparency(0);
        timerItem.getSelectedStyle().setBgTransparency(100);
        timerItem.getPressedStyle().setBgTransparency(100);
        timerItem.setCheckedImage(null);
        timerItem.setUncheckedImage(null);
        // autoSleep -1 means no shutdown timer is set. Any other value shows the timer as
        // active.
        if (DownloadManager.autoSleep != -1) {
            timerItem.setChecked(true);
        }
        else {
            timerItem.setChecked(false);
        }
        // The timer box's listener gets the hour and minute choices and the set button along with
        // the box.
        timerItem.addActionListener(new SettingsSyncListener(this, hourChoice, timerItem, minuteChoice, setTimerButton));
        settingsList.add(timerItem);
        final ItemContainer timerRow = new ItemContainer(new BorderLayout(1));
        // Hours are listed as 01..24
        for (int hour = 1; hour <= 24; ++hour) {
            if (hour <= 9) {
                hourChoice.addOption("0" + hour);
            }
            else {
                hourChoice.addOption("" + hour);
            }
        }
        hourChoice.setPreferredWidth(columnWidth - 2);
        // The time choices and the button are enabled only while the timer box is checked.
        hourChoice.setEnabled(timerItem.isChecked());
        // HOUR_OF_DAY runs from 0 to 23. The hour options start at "01", so option
        // index is hour - 1. For example, at 14:xx this selects index 13, which is "14", and at
        // 0:xx index -1, which the wheel wraps round to "24". The hour moves on one when the two
        // minutes ahead below pass the hour: at 14:58 it is "15".
        hourChoice.setSelectedIndex(instance.get(Calendar.HOUR_OF_DAY) - 1 + (instance.get(Calendar.MINUTE) + 2) / 60);
        timerRow.add(hourChoice);
        timerRow.add(new LabelItem(":"));
        for (int minute = 0; minute <= 59; ++minute) {
            if (minute <= 9) {
                minuteChoice.addOption("0" + minute);
            }
            else {
                minuteChoice.addOption("" + minute);
            }
        }
        minuteChoice.setPreferredWidth(columnWidth - 2);
        minuteChoice.setEnabled(timerItem.isChecked());
        // The minute options start at "00", so index m is minute m.
        // Adding 2 preselects a time two minutes ahead: at :30 this selects index 32, which is
        // "32", and at :58 index 60, which the wheel wraps round to "00".
        minuteChoice.setSelectedIndex(instance.get(Calendar.MINUTE) + 2);
        timerRow.add(minuteChoice);
        if (DownloadManager.autoSleep != -1) {
            // The saved hour is turned into its option index by subtracting 1; the minute is its own
            // index. For example, targetHour 22 gives index 21 ("22"), and targetMinute 5 gives index 5 ("05").
            hourChoice.setSelectedIndex(DownloadManager.targetHour - 1);
            minuteChoice.setSelectedIndex(DownloadManager.targetMinute);
        }
        setTimerButton.setPreferredWidth(columnWidth);
        setTimerButton.setEnabled(timerItem.isChecked());
        FileStorage.getInstance();
        FileStorage.applyDefaultStyle(setTimerButton);
        // With the timer off, the set button is also removed from the focus order.
        if (!timerItem.isChecked()) {
            setTimerButton.setFocusable(false);
        }
        timerRow.add(setTimerButton);
        settingsList.add(timerRow);
        // ShutdownScheduler gets the hour and minute choices and the Calendar read when the screen
        // was built.
        setTimerButton.addActionListener(new ShutdownScheduler(this, hourChoice, minuteChoice, instance));
        this.settingsScreen.addListener(this);
        this.settingsScreen.add("North", settingsList);
        // Adds back and home commands; this also registers the controller as the screen's
        // listener.
        this.addBackAndHomeCommands(this.settingsScreen);
        FileStorage.getInstance();
        if (FileStorage.isPlayerStarted() && fullSettings) {
            this.settingsScreen.addCommand(new DialogButton(Strings.nowPlayingLabel, -49));
        }
        this.settingsScreen.setMenuStyle(DownloadManager.defaultFont);
        currentScreen = this.settingsScreen;
        this.settingsScreen.show();
    }

    /**
     * Shows the usage guide (about false) or the about text. A kept guide screen is re-shown
     * unchanged: its text and title come from the first call, and currentScreen is not updated.
     */
    private void showGuide(final boolean about) {
        System.gc();
        if (this.guideScreen == null) {
            this.releaseResources();
            Logger.info("Show my page");
            this.guideScreen = new ScreenForm();
            AppState.applyTheme(this.guideScreen);
            if (about) {
                this.guideScreen.setTitle("Gi\u01a1\u0301i thi\u00ea\u0323u");
            }
            else {
                this.guideScreen.setTitle("H\u01b0\u1edbng d\u1eabn s\u1eed d\u1ee5ng");
            }
            this.guideScreen.setLayout(new BorderLayout(2));
            this.guideScreen.setScrollable(false);
            final GuideItem guideItem = new GuideItem();
            if (about) {
                guideItem.setText(Strings.aboutText);
            }
            else {
                guideItem.setText(Strings.guideText);
            }
            guideItem.setEditable(false);
            guideItem.setFocused(false);
            guideItem.setEditable(false);
            guideItem.getSelectedStyle().setBorder(ColorFactory.createEmpty());
            this.guideScreen.add(guideItem);
            this.guideScreen.addCommand(new DialogButton("Tr\u1edf v\u1ec1", -37));
            this.guideScreen.addListener(this);
            this.guideScreen.setMenuStyle(DownloadManager.menuStyle);
            currentScreen = this.guideScreen;
            this.guideScreen.show();
            return;
        }
        this.guideScreen.show();
    }

    /**
     * Adds a main-menu grid button named with commandId; onEvent parses the name back into the
     * command id. Both the controller and a MenuItemListener are registered on it.
     */
    private void addMenuItem(final ScreenForm screen, final byte commandId, final Icon icon, final String label) {
        final Button button = new Button(label, icon);
        button.setName(String.valueOf(commandId));
        button.getStyle().setFont(Handle.createSystemFont(0, 0, 8));
        button.getSelectedStyle().setFont(Handle.createSystemFont(0, 0, 8));
        button.setBorderPainted(true);
        button.getPressedStyle().setFont(Handle.createSystemFont(64, 0, 8));
        button.getSelectedStyle().setBgTransparency(100);
        button.getPressedStyle().setBorder(ColorFactory.rounded(10, 10));
        button.getSelectedStyle().setBorder(ColorFactory.rounded(10, 10));
        button.setAlignment(4);
        button.setTextPosition(2);
        button.addActionListener(this);
        button.setPressedIcon(icon);
        button.setAlignment(4);
        button.setFocused(false);
        button.getStyle().setBgTransparency(30);
        button.setAlignment(4);
        button.addActionListener(new MenuItemListener(this));
        screen.add(button);
    }

    /**
     * Empties a cached list in place, so every holder of the same object sees it empty.
     */
    private static void cancelTask(BackgroundTask task) {
        if (task != null) { task.removeAllElements(); }
    }

    /**
     * Empties the online caches, releases every screen and builds the grid menu: three entries
     * offline, ten online. The button matching lastScreen gets focus, so going home from the
     * charts focuses the charts button.
     */
    private void showMainMenu() {
        // Cancel all running tasks
        cancelTask(newsList);
        cancelTask(favouritePlaylists);
        cancelTask(myPlaylists);
        cancelTask(singerList);
        cancelTask(albumItems);
        cancelTask(topicList);
        cancelTask(chartSongs);
        cancelTask(topicSongs);
        cancelTask(searchResults);
        cancelTask(genreList);
        cancelTask(genreSongs);

        releaseResources();
        // Drops the settings, guide and song-list screens so they are rebuilt on the next visit.
        resetScreens();

        mainMenuScreen = new ScreenForm("Nghe nh\u1ea1c");
        AppState.applyTheme(mainMenuScreen);

        // Grid size depends on the display layout
        if (AppState.wideLayout) {
            mainMenuScreen.setLayout(new GridLayout(2, 4));
        } else {
            mainMenuScreen.setLayout(new GridLayout(3, 3));
        }

        if (DownloadManager.offlineMode) {
            // Offline menu: personal, memory card, settings
            this.addMenuItem(mainMenuScreen, (byte) -29,
                    AppState.getInstance().icons[18].resize(40, 40), "Cá nhân");
            this.addMenuItem(mainMenuScreen, (byte) -51,
                    AppState.getInstance().icons[23].resize(40, 40), "Thẻ nhớ");
            this.addMenuItem(mainMenuScreen, (byte) -36,
                    AppState.getInstance().icons[20].resize(40, 40), "Thiết lập");
        } else {
            // Full menu (online)
            this.addMenuItem(mainMenuScreen, (byte) -29,
                    AppState.getInstance().icons[18].resize(40, 40), "Cá nhân");
            this.addMenuItem(mainMenuScreen, (byte) -35,
                    AppState.getInstance().icons[19].resize(40, 40), "Nổi bật");
            this.addMenuItem(mainMenuScreen, (byte) -33,
                    AppState.getInstance().icons[3].resize(40, 40), "Xếp hạng");
            this.addMenuItem(mainMenuScreen, (byte) -28,
                    AppState.getInstance().icons[4].resize(40, 40), "Tìm");
            this.addMenuItem(mainMenuScreen, (byte) -34,
                    AppState.getInstance().icons[5].resize(40, 40), "Album hot");
            this.addMenuItem(mainMenuScreen, (byte) -30,
                    AppState.getInstance().icons[7].resize(40, 40), "Ca sĩ");
            this.addMenuItem(mainMenuScreen, (byte) 122,
                    AppState.getInstance().icons[25].resize(40, 40), "Thể loại");
            this.addMenuItem(mainMenuScreen, (byte) -31,
                    AppState.getInstance().icons[6].resize(40, 40), "Tin tức");
            this.addMenuItem(mainMenuScreen, (byte) -51,
                    AppState.getInstance().icons[23].resize(40, 40), "Thẻ nhớ");
            this.addMenuItem(mainMenuScreen, (byte) -36,
                    AppState.getInstance().icons[20].resize(40, 40), "Thiết lập");
        }

        mainMenuScreen.setMenuStyle(defaultFont);
        // currentScreenId is -127 here, so exit (-37) and about (-54) are added instead of back
        // and home.
        addBackAndHomeCommands(mainMenuScreen);
        // -124 opens the usage guide.
        mainMenuScreen.addCommand(new DialogButton("Hướng dẫn sử dụng", -124));
        FileStorage.getInstance();
        if (FileStorage.isPlayerStarted()) {
            mainMenuScreen.addCommand(new DialogButton(Strings.nowPlayingLabel, -49));
        }

        currentScreen = mainMenuScreen;
        Logger.debug(new StringBuffer().append("mLastScreen=").append(lastScreen).toString());

        // Focus the menu button that leads back to the previous screen
        switch (lastScreen) {
            case -125:
            case -24:
                for (int i = 0; i < mainMenuScreen.getContentPane().getComponentCount(); i++) {
                    Component o = mainMenuScreen.getContentPane().getComponentAt(i);
                    if (o instanceof Button) {
                        Button btn = (Button) o;
                        // For -125 and -24 the target id is whatever lastMenuItem holds, rather
                        // than a fixed id.
                        if (btn.getName().equals(String.valueOf(lastMenuItem))) {
                            btn.setFocused(true);
                            btn.requestFocus();
                        }
                    }
                }
                break;
            // Each remaining case finds the menu button named with the command that opens the
            // screen just left: -30 singers, -36 settings, -35 topics, -34 albums, -31 news, -28
            // search, -33 charts, 122 genres, -51 memory card.
            case -106:
            case -17:
                for (int i = 0; i < mainMenuScreen.getContentPane().getComponentCount(); i++) {
                    Component o = mainMenuScreen.getContentPane().getComponentAt(i);
                    if (o instanceof Button) {
                        Button btn = (Button) o;
                        Logger.debug(new StringBuffer().append("tmp=").append(btn.getText()).toString());
                        if (btn.getName().equals(String.valueOf(-30))) {
                            Logger.debug(new StringBuffer().append("Found tmp=").append(btn.getText()).toString());
                            btn.setFocused(true);
                            btn.requestFocus();
                        }
                    }
                }
                break;
            case -25:
                for (int i = 0; i < mainMenuScreen.getContentPane().getComponentCount(); i++) {
                    Component o = mainMenuScreen.getContentPane().getComponentAt(i);
                    if (o instanceof Button) {
                        Button btn = (Button) o;
                        Logger.debug(new StringBuffer().append("tmp=").append(btn.getText()).toString());
                        if (btn.getName().equals(String.valueOf(-36))) {
                            Logger.debug(new StringBuffer().append("Found tmp=").append(btn.getText()).toString());
                            btn.setFocused(true);
                            btn.requestFocus();
                        }
                    }
                }
                break;
            case -18:
                for (int i = 0; i < mainMenuScreen.getContentPane().getComponentCount(); i++) {
                    Component o = mainMenuScreen.getContentPane().getComponentAt(i);
                    if (o instanceof Button) {
                        Button btn = (Button) o;
                        Logger.debug(new StringBuffer().append("tmp=").append(btn.getText()).toString());
                        if (btn.getName().equals(String.valueOf(-35))) {
                            Logger.debug(new StringBuffer().append("Found tmp=").append(btn.getText()).toString());
                            btn.setFocused(true);
                            btn.requestFocus();
                        }
                    }
                }
                break;
            case -16:
                for (int i = 0; i < mainMenuScreen.getContentPane().getComponentCount(); i++) {
                    Component o = mainMenuScreen.getContentPane().getComponentAt(i);
                    if (o instanceof Button) {
                        Button btn = (Button) o;
                        Logger.debug(new StringBuffer().append("tmp=").append(btn.getText()).toString());
                        if (btn.getName().equals(String.valueOf(-34))) {
                            Logger.debug(new StringBuffer().append("Found tmp=").append(btn.getText()).toString());
                            btn.setFocused(true);
                            btn.requestFocus();
                        }
                    }
                }
                break;
            case -9:
            case -3:
                for (int i = 0; i < mainMenuScreen.getContentPane().getComponentCount(); i++) {
                    Component o = mainMenuScreen.getContentPane().getComponentAt(i);
                    if (o instanceof Button) {
                        Button btn = (Button) o;
                        Logger.debug(new StringBuffer().append("tmp=").append(btn.getText()).toString());
                        if (btn.getName().equals(String.valueOf(-31))) {
                            Logger.debug(new StringBuffer().append("Found tmp=").append(btn.getText()).toString());
                            btn.setFocused(true);
                            btn.requestFocus();
                        }
                    }
                }
                break;
            case -8:
            case -7:
                for (int i = 0; i < mainMenuScreen.getContentPane().getComponentCount(); i++) {
                    Component o = mainMenuScreen.getContentPane().getComponentAt(i);
                    if (o instanceof Button) {
                        Button btn = (Button) o;
                        Logger.debug(new StringBuffer().append("tmp=").append(btn.getText()).toString());
                        if (btn.getName().equals(String.valueOf(-28))) {
                            Logger.debug(new StringBuffer().append("Found tmp=").append(btn.getText()).toString());
                            btn.setFocused(true);
                            btn.requestFocus();
                        }
                    }
                }
                break;
            case -5:
            case -1:
                for (int i = 0; i < mainMenuScreen.getContentPane().getComponentCount(); i++) {
                    Component o = mainMenuScreen.getContentPane().getComponentAt(i);
                    if (o instanceof Button) {
                        Button btn = (Button) o;
                        if (btn.getName().equals(String.valueOf(-33))) {
                            btn.setFocused(true);
                            btn.requestFocus();
                        }
                    }
                }
                break;
            case 121:
                for (int i = 0; i < mainMenuScreen.getContentPane().getComponentCount(); i++) {
                    Component o = mainMenuScreen.getContentPane().getComponentAt(i);
                    if (o instanceof Button) {
                        Button btn = (Button) o;
                        if (btn.getName().equals(String.valueOf(122))) {
                            btn.setFocused(true);
                            btn.requestFocus();
                        }
                    }
                }
                break;
            case 126:
                for (int i = 0; i < mainMenuScreen.getContentPane().getComponentCount(); i++) {
                    Component o = mainMenuScreen.getContentPane().getComponentAt(i);
                    if (o instanceof Button) {
                        Button btn = (Button) o;
                        if (btn.getName().equals(String.valueOf(-51))) {
                            btn.setFocused(true);
                            btn.requestFocus();
                        }
                    }
                }
                break;
            default:
                break;
        }

        mainMenuScreen.show();
    }

    /**
     * Builds the player screen around the shared MusicPlayer component, which belongs to one
     * screen at a time.
     */
    private void showListenScreen() {
        this.releaseResources();
        this.listenScreen = new ScreenForm();
        AppState.applyTheme(this.listenScreen);
        this.listenScreen.setTitle("Nghe nh\u1ea1c");
        this.listenScreen.setScrollable(false);
        this.listenScreen.setLayout(new NullLayout());
        try {
            this.listenScreen.add("North", MusicPlayer.getInstance());
        }
        catch (Exception ex) {
            // Detach the player view and add it again
            this.listenScreen.removeComponent(MusicPlayer.getInstance());
            this.listenScreen.add("North", MusicPlayer.getInstance());
        }
        final DialogButton backButton = new DialogButton("Tr\u1edf v\u1ec1", -37);
        this.listenScreen.addCommand(backButton);
        // The same-artist search (-52) needs the network. Lyrics (-39), the playlist menu (-48)
        // and options (-128) are always offered.
        if (!DownloadManager.offlineMode) {
            this.listenScreen.addCommand(new DialogButton("C\u00f9ng ca si\u0303", -52));
        }
        this.listenScreen.addCommand(new DialogButton("L\u1eddi ha\u0301t", -39));
        this.listenScreen.addCommand(new DialogButton("M\u1edf playlist", -48));
        this.listenScreen.addCommand(new DialogButton("T\u00f9y ch\u1ec9nh", -128));
        this.listenScreen.addCommand(new DialogButton("Trang ch\u1ee7", -126));
        this.listenScreen.addListener(this);
        this.listenScreen.setMenuStyle(DownloadManager.menuStyle);
        currentScreen = this.listenScreen;
        this.listenScreen.show();
    }

    private void showRankingList(final String listName) {
        // The ranking list is reused if it already exists. In that case listName and prevScreen are not
        // read again, so the title stays from the first build.
        if (this.allSongsView != null) {
            FileStorage.getInstance();
            if (FileStorage.isPlayerStarted()) {
                this.allSongsView.addCommand(new DialogButton(Strings.nowPlayingLabel, -49));
            }
            Logger.info(new StringBuffer().append("Not Init PlayList LastScreen =").append(this.leftScreenId).toString());
            this.allSongsView.show();
            return;
        }
        this.releaseResources();
        this.allSongsView = new ScreenForm();
        AppState.applyTheme(this.allSongsView);
        // Sources -1 and -5 get a "ranking" title with listName appended. Source 121 uses listName alone,
        // and every other source uses a generic list title.
        if (DownloadManager.prevScreen == -1 || DownloadManager.prevScreen == -5) {
            this.allSongsView.setTitle("B\u1ea3ng x\u1ebfp h\u1ea1ng " + listName);
        }
        else if (DownloadManager.prevScreen == 121) {
            this.allSongsView.setTitle(listName);
        }
        else {
            this.allSongsView.setTitle("Danh s\u00e1ch b\u00e0i h\u00e1t");
        }
        this.allSongsView.setLayout(new NullLayout());
        this.allSongsView.setScrollable(false);
        this.allSongsView.addCommand(new DialogButton("Tr\u1edf v\u1ec1", -37));
        if (DownloadManager.prevScreen == -104 || DownloadManager.prevScreen == -106) {
            this.allSongsView.addCommand(new DialogButton("X\u00f3a", -61));
            this.allSongsView.addCommand(new DialogButton("Trang sau", -40));
            this.allSongsView.addCommand(new DialogButton("Trang tr\u01b0\u1edbc", -41));
        }
        else if (DownloadManager.prevScreen == 121) {
            this.allSongsView.addCommand(new DialogButton("Trang sau", -40));
            this.allSongsView.addCommand(new DialogButton("Trang tr\u01b0\u1edbc", -41));
        }
        // Download commands need the hasMemoryCard flag and online mode. "Download all" is limited to
        // sources -104 and -106.
        if (this.hasMemoryCard && !DownloadManager.offlineMode) {
            // -122 is the offline all-songs code. On it, or from an offline source, the
            // single-song download command appears.
            if (DownloadManager.currentScreenId == -122 || DownloadManager.prevScreen == -104 || DownloadManager.prevScreen == -106) {
                this.allSongsView.addCommand(new DialogButton("T\u1ea3i v\u1ec1 b\u00e0i h\u00e1t n\u00e0y", -123));
            }
            if ((DownloadManager.prevScreen == -104 || DownloadManager.prevScreen == -106) && !DownloadManager.offlineMode) {
                this.allSongsView.addCommand(new DialogButton("T\u1ea3i v\u1ec1 t\u1ea5t c\u1ea3", -62));
            }
        }
        this.allSongsView.addCommand(new DialogButton("Trang ch\u1ee7", -126));
        FileStorage.getInstance();
        if (FileStorage.isPlayerStarted()) {
            this.allSongsView.addCommand(new DialogButton(Strings.nowPlayingLabel, -49));
        }
        this.allSongsView.addListener(this);
        this.allSongsView.setMenuStyle(DownloadManager.defaultFont);
        currentScreen = this.allSongsView;
        this.allSongsView.show();
    }

    /**
     * Builds or re-shows the singer screen. withSearch puts the shared textInput above the list,
     * and a SelectionConfirmListener is added to it on every build.
     */
    private void showSingerList(boolean keepList, boolean withSearch) {
        if (this.singerListScreen != null) {
            if (FileStorage.getInstance().isPlayerStarted()) {
                this.singerListScreen.addCommand(new DialogButton(Strings.nowPlayingLabel, -49));
            }
            // Re-showing also disposes any open dialog after a 100 ms pause.
            this.closeDialogAfter(100);
            this.singerListScreen.show();
        } else {
            releaseResources();
            this.singerListScreen = new ScreenForm();
            AppState.applyTheme(this.singerListScreen);
            this.singerListScreen.setTitle("Danh sách ca sĩ");
            this.singerListScreen.setLayout(new NullLayout());
            this.singerListScreen.setScrollable(false);
            if (withSearch) {
                try {
                    this.textInput.getStyle().setBgTransparency(100);
                    this.textInput.setHint("Nhập tên ca sĩ");
                    this.singerListScreen.add("North", this.textInput);
                } catch (Exception e) {
                    this.singerListScreen.removeComponent(this.textInput);
                    this.textInput.setHint("Nhập tên ca sĩ");
                    this.textInput.getStyle().setBgTransparency(100);
                    this.singerListScreen.add("North", this.textInput);
                }
            }

            this.singerListScreen.addCommand(new DialogButton("Trở về", -37));
            this.addBackAndHomeCommands(this.singerListScreen);
            if (keepList) {
                if (FileStorage.getInstance().isPlayerStarted()) {
                    this.singerListScreen.addCommand(new DialogButton(Strings.nowPlayingLabel, -49));
                }
            } else {
                if (FileStorage.getInstance().isPlayerStarted()) {
                    this.singerListScreen.addCommand(new DialogButton(Strings.nowPlayingLabel, -49));
                }
                this.singerListScreen.addListener(this);
            }

            this.singerListScreen.setMenuStyle(menuStyle);

            try {
                this.textInput.addActionListener(new SelectionConfirmListener(this));
            } catch (Exception e) {
                ;
            }

            this.currentScreen = this.singerListScreen;
            this.singerListScreen.show();
        }

    }

    /**
     * Picks the title from currentScreenId: -1, -5 and every unmapped code fall to the chart title,
     * except that unmapped codes leave the title unset.
     */
    private void showChartScreen() {
        System.gc();
        releaseResources();
        chartScreen = new ScreenForm();
        AppState.applyTheme(chartScreen);
        if (currentScreenId != -1 && currentScreenId != -5) {
            if (currentScreenId == -16) {
                chartScreen.setTitle("Album hot");
            } else if (currentScreenId == -18) {
                chartScreen.setTitle("Chủ đề nổi bật");
            } else if (currentScreenId == -3 || currentScreenId == -9) {
                chartScreen.setTitle("Tin tức âm nhạc");
            } else if (currentScreenId == 121) {
                chartScreen.setTitle("Thể loại bài hát");
            }
        } else {
            chartScreen.setTitle("Bảng xếp hạng");
        }

        chartScreen.setLayout(new NullLayout());
        chartScreen.setScrollable(false);
        addBackAndHomeCommands(chartScreen);
        if (FileStorage.getInstance().isPlayerStarted()) {
            chartScreen.addCommand(new DialogButton(Strings.nowPlayingLabel, -49));
        }

        chartScreen.setMenuStyle(menuStyle);
        currentScreen = chartScreen;
        chartScreen.show();
    }

	/**
	 * An empty list only shows a message. Otherwise every song gets a checkbox that starts in the
	 * allSelected state, and the select-all button label follows that same state.
	 */
	private void showDownloadSongs(final BackgroundTask songs, final PlaylistEntry entry) {
        if (songs.isEmpty()) {
            this.showMessage("Tất cả bài hát trong playlist này đã được tải về");
        } else {
            this.dialog = new Dialog("Tải bài hát");
            this.dialog.setLayout(new BorderLayout(2));
            this.dialog.addCommand(new DialogButton("Đóng", -78));
            // The select-all command (-79) is labelled from allSelected: when every box starts
            // checked, it offers to uncheck all.
            if (!this.allSelected) {
                this.dialog.addCommand(new DialogButton("Chọn tất cả", -79));
            } else {
                this.dialog.addCommand(new DialogButton("Bỏ chọn tất cả", -79));
            }

            // -77 downloads the checked songs; -78 closes the dialog.
            this.dialog.addCommand(new DialogButton("Tải về", -77));
            ItemContainer checkList = new ItemContainer(new BorderLayout(2));

            for (int index = 0; index < songs.size(); ++index) {
                Song song = (Song) songs.elementAt(index);
                CheckBoxItem checkBox = new CheckBoxItem(song.getName());
                checkBox.getStyle().setBgTransparency(0);
                checkBox.setChecked(this.allSelected);
                checkList.add(checkBox);
            }

            this.dialog.add(checkList);
            // Checkboxes are added in song order, so the listener can match checkbox i with
            // element i of songs.
            this.dialog.addListener(new SongSelectionListener(this, checkList, songs, entry));
            this.dialog.setScrollable(true);
            this.dialog.setFocusable(true);
            // Not auto-disposed: the dialog stays until one of its commands closes it.
            this.dialog.setAutoDispose(false);
            this.dialog.setModal(true);
            this.dialog.setBackgroundTinted(true);
            this.dialog.getContentPane().getStyle().setGradientStartColor(8658311);
            this.dialog.getContentPane().getStyle().setGradientEndColor(5118804);
            this.dialog.getContentPane().getStyle().setBackgroundType((byte) 6);
            this.dialog.show(5, 5, 5, 5, true);
        }

    }

    /**
     * Disposes the current dialog, clears the field, then sleeps delay ms on the calling thread.
     * With no dialog, the exception is swallowed and only the pause happens.
     */
    public final void closeDialogAfter(int delay) {
        try {
            this.dialog.dispose();
            this.dialog.dispose();
            this.dialog = null;
        } catch (Exception e) {
            ;
        }
        try {
            Thread.sleep(delay);
        } catch (InterruptedException e) {
            ;
        }

    }

    /**
     * Shared dialog look. It registers the controller as listener, so dialog commands reach
     * onEvent.
     */
    private void styleDialog(Dialog target) {
        target.addListener(this);
        target.setScrollable(false);
        target.setBackgroundTinted(true);
        target.getContentPane().getStyle().setGradientStartColor(8658311);
        target.getContentPane().getStyle().setGradientEndColor(5118804);
        target.getContentPane().getStyle().setBackgroundType((byte) 6);
    }

    /**
     * Count of stored downloads kept by FileStorage.
     */
    public static int getSessionCount(){
        return FileStorage.storedValue;
    }

    /**
     * Strips bulky fields before storing the song. The id is added to savedSongIds, the stored
     * counter is increased and persisted, and the list is re-sorted and saved under key 4.
     */
    public final void saveSong(Song song) {
        song.setLyrics("");
        song.setLinkDownload("");
        song.setArtistAvatar("");
        savedSongIds.add(song.getId());
        ++FileStorage.storedValue;
        FileStorage.getInstance().saveStoredValue();
        // Re-sorting replaces the reference, so any holder of the old savedSongIds object keeps
        // the unsorted list.
        savedSongIds = FileStorage.getInstance().sortObjects(savedSongIds);
		FileStorage.getInstance().saveList(savedSongIds, 4);
    }

    /**
     * Passing save false lets callers remove several ids and save the list once.
     */
    private static void removeSavedSongAt(int index, boolean save) {
        savedSongIds.removeElementAt(index);
        if (save)
            FileStorage.getInstance().saveList(savedSongIds, 4);
    }

    /**
     * Deletes both the .mp3 and the .lyr file that share the song id as their name
     * on drive E.
     */
    private static void deleteSongFiles(String songId) {
        String path = "file:///E:/MusicBox/" + songId + ".mp3";
        Logger.log("path = " + path);
        FileStorage.getInstance().deleteFile(path, false);
        path = "file:///E:/MusicBox/" + songId + ".lyr";
        FileStorage.getInstance().deleteFile(path, false);
    }

    /**
     * Adds a light copy of the song to allSongs unless its id is already there; download link,
     * avatar and lyrics are left empty. The list is not saved here.
     */
    public final void addSongToPlaylist(Song song) {
        // 1000 songs is the cap for the offline list.
        if (allSongs.size() >= 1000) {
            this.showMessage("Bạn chỉ có thể thêm 1000 bài hát.");
        } else {
            for (int index = 0; index < allSongs.size(); ++index) {
                Song existing = (Song) allSongs.elementAt(index);
                if (existing.getId().equals(song.getId())) {
                    return;
                }
            }
            Hashtable fields = new Hashtable();
            fields.put("Name", song.getName());
            fields.put("ArtistName", song.getArtistName());
            fields.put("TotalListen", song.getTotalListen());
            fields.put("ArtistAvatar", "");
            fields.put("ID", song.getId());
            fields.put("LinkDownload", "");
            fields.put("UploadBy", "");
            fields.put("Lyrics", "");
            fields.put("ArtistDetail", song.getArtistDetail());
            Song copy = new Song(fields);
            allSongs.add(copy);
        }
    }

    /**
     * Linear search of allSongs by id. Returns null when the id is absent or the list is empty.
     */
    private static Song findSongById(String songId) {
        if (allSongs != null && !allSongs.isEmpty()) {
            for (int index = 0; index < allSongs.size(); ++index) {
                Song song = (Song) allSongs.elementAt(index);
                if (song.getId().equals(songId)) {
                    return song;
                }
            }
            return null;
        } else {
            return null;
        }
    }

    /**
     * Exact, case-sensitive match on the artist name.
     */
    private static BackgroundTask findSongsByArtist(String artistName) {
        BackgroundTask result = new BackgroundTask();
        for (int index = 0; index < allSongs.size(); ++index) {
            Song song = (Song) allSongs.elementAt(index);
            if (song.getArtistName().equals(artistName)) {
                result.add(song);
            }
        }

        return result;
    }

    /**
     * Removes songs with this id from allSongs, saving list 5 after each removal when save is set.
     */
    private static void removeSongById(String songId, boolean save) {
        for (int index = 0; index < allSongs.size(); ++index) {
            Song song = (Song) allSongs.elementAt(index);
            if (song.getId().equals(songId)) {
                allSongs.removeElementAt(index);
                if (save) {
                    FileStorage.getInstance().saveList(allSongs, 5);
                }
            }
        }

    }

    /**
     * Adds currentSong to the offline playlist at index. Its id is appended to that playlist's ids
     * in playlistMeta unless already present, e.g. "a;b" becomes "a;b;c", and the artist and the
     * song are recorded too. Nothing is saved here.
     */
    public final void addOfflineSongToPlaylist(int index) {
        String songIds = "";
        // The same cap of 1000 offline songs as in addSongToPlaylist.
        if (allSongs.size() >= 1000) {
            this.showMessage("Bạn chỉ có thể thêm 1000 bài hát.");
        } else {
            PlaylistEntry entry = (PlaylistEntry) playlists.elementAt(index);
            Logger.log("add to playlist Offline : " + entry.getName());
            Logger.log("Song id = " + currentSong.getId());
            try {
                songIds = playlistMeta.elementAt(index).toString();
            } catch (Exception e) {
                this.addingToPlaylist = false;
                songIds = "";
            }

            Logger.log("Before :" + songIds);
            if (songIds.equals("")) {
                songIds = currentSong.getId();
            } else {
                String[] parts = StringUtil.split(songIds, ";");
                // A sorted copy is searched; the stored order is kept.
                String[] sortedIds = FileStorage.getInstance().sortStrings(parts);
                boolean found = false;

                try {
                    int position = FileStorage.getInstance().findIndexIn(currentSong.getId(), sortedIds);
                    if (position != -1) {
                        found = true;
                    }
                } catch (Exception e) {
                    Logger.log("" + e);
                }

                if (!found) {
                    songIds = songIds + ";" + currentSong.getId();
                }
            }
            Logger.log("After :" + songIds);
            try {
                this.addArtistOffline(currentSong.getArtistDetail(), currentSong.getArtistName());
                this.addSongToPlaylist(currentSong);
                // Replaces the ids at the same index, so playlists and playlistMeta stay aligned.
                playlistMeta.removeElementAt(index);
                playlistMeta.insertElementAt(songIds, index);
            } catch (Exception e) {
                Logger.trace("" + e);
            }

        }
    }

    /**
     * The hasMemoryCard flag gates access here: when it is false, the memory-card message is shown instead
     * of the dialog.
     */
    public final void showAddToPlaylistDialog() {
        if (!this.hasMemoryCard) {
            this.showMessage("Không tìm thấy thẻ nhớ");
        } else {
            this.addingToPlaylist = false;
            Dialog addDialog;
            addDialog = this.dialog = new Dialog("Thêm vào playlist");
            addDialog.setLayout(new NullLayout());
            addDialog.addCommand(new DialogButton(Strings.back, -37));
            // 2861010 is the create command's id.
            DialogButton createCommand = new DialogButton("Tạo mới", 2861010);
            addDialog.addListener(new CreateDialogCommandListener(this));
            addDialog.setScrollable(false);
            addDialog.setBackgroundTinted(true);
            addDialog.getContentPane().getStyle().setGradientStartColor(8658311);
            addDialog.getContentPane().getStyle().setGradientEndColor(5118804);
            addDialog.getContentPane().getStyle().setBackgroundType((byte) 6);
            Button createButton;
            (createButton = new Button()).setText("Tạo playlist mới");
            createButton.addActionListener(new CreateDialogListener(this));
            FileStorage.getInstance().applyDefaultStyle(createButton);
            PlaylistManager playlistList;
            (playlistList = new PlaylistManager()).setFocusable(true);
            playlistList.addActionListener(new OfflinePlaylistListener(this, playlistList));
            playlistList.setPreferredHeight(200);
            playlistList.setPreferredWidth(200);
            // With no playlists, the half-built dialog is disposed and the create dialog opens
            // directly.
            if (playlists.isEmpty()) {
                this.closeDialogAfter(100);
                this.showCreateDialog(true);
                return;
            }
            for (int index = 0; index < playlists.size(); ++index) {
                PlaylistEntry entry = (PlaylistEntry) playlists.elementAt(index);
                playlistList.addItem(entry.getName());
            }
            try {
                ItemContainer footer = new ItemContainer(new BorderLayout(2));

                try {
                    this.dialog.addCommand(createCommand);
                } catch (Exception e) {
                    this.dialog.removeCommand(createCommand);
                    this.dialog.addCommand(createCommand);
                }
                // Preselects the entry at playlistIndex, which must be within the playlist count.
                playlistList.setSelectedIndex(this.playlistIndex);
                this.dialog.add("South", footer);
                this.dialog.add("Center", playlistList);
                this.dialog.revalidate();

            } catch (Exception e) {
                Logger.log(e.getMessage());

            }
            // Side insets of a sixteenth of the width, e.g. 15 px on a 240 px screen.
            this.dialog.show(Screen.getInstance().getWidth() >> 4, Screen.getInstance().getWidth() >> 4, 10, 10, true);
        }
    }

    // Moves the list focus back to the entry that was selected before leaving the screen.
    public final void restoreFocus() {
        this.listAdapter.setFocusable(true);
        try {
            // Album songs (127) scroll to selectedIndex. Search screens use selectedIndex for song
            // results and itemIndex for album results. Other screens use the index kept for them.
            if (selectedIndex != 0 && currentScreenId == 127) {
                Logger.trace("Here 3");
                this.listAdapter.scrollToIndex(selectedIndex, true);
            } else if (currentScreenId != -7 && currentScreenId != -8) {
                if (selectedIndex != 0 && (currentScreenId == -122 || currentScreenId == -13)) {
                    this.listAdapter.scrollToIndex(selectedIndex, true);
                }
                if (newsIndex != 0 && (currentScreenId == -3 || currentScreenId == -9)) {
                    this.listAdapter.scrollToIndex(newsIndex, true);
                }

                if (this.singerIndex != 0 && (currentScreenId == -106 || currentScreenId == -17)) {
                    this.listAdapter.scrollToIndex(this.singerIndex, true);
                }

                Logger.trace("setPrevFocus");
                if (currentScreenId == -104 || currentScreenId == -19 ||
                        currentScreenId == -22 || currentScreenId == -1 ||
                        currentScreenId == -5 || currentScreenId == -16 ||
                        currentScreenId == 121 || currentScreenId == -18) {

                    Logger.trace("mPlayListSelectedIndex==" + this.itemIndex);
                    this.listAdapter.scrollToIndex(this.itemIndex, true);
                }
                Logger.trace("setPrevFocus Done");
            } else if (this.listType != 2 && this.listType != 1) {
                if (this.listType == 6) {
                    Logger.trace("Here 2");
                    this.listAdapter.scrollToIndex(this.itemIndex, true);
                }
            } else {
                Logger.trace("Here 1");
                this.listAdapter.scrollToIndex(selectedIndex, true);
            }

        } catch (Exception e) {
        }

        // The list is placed in the centre of the current screen, focused and laid out. Failures,
        // such as a null current screen, are ignored.
        try {
            this.listAdapter.addActionListener(this);
            this.currentScreen.add("Center", this.listAdapter);
            this.listAdapter.requestFocus();
            this.listAdapter.revalidate();
        } catch (Exception e) {
            ;
        }

    }

    /**
     * List kind 5 is used for playlist lists.
     */
    private boolean openPlaylistListView(BackgroundTask items) {
        this.listAdapter = new PlaylistManager();
        return ListSubmitter.getInstance().submit((byte) 5, items, this.listAdapter, this.currentScreen);
    }

    /**
     * Kind 6 serves the search screens and online song lists. Kind -6 serves offline song lists:
     * -122, -70, or songs opened from -104 or -106. For example, -13 with prevScreen -104 gives
     * -6.
     */
    private boolean openSongListView(BackgroundTask items) {
        this.listAdapter = new PlaylistManager();
        return currentScreenId != -7 && currentScreenId != -8
                ? (currentScreenId != -70 && currentScreenId != -122 && prevScreen != -104 && prevScreen != -106
                ? ListSubmitter.getInstance().submit((byte) 6, items, this.listAdapter, this.currentScreen)
                : ListSubmitter.getInstance().submit((byte) -6, items, this.listAdapter, this.currentScreen))
                : ListSubmitter.getInstance().submit((byte) 6, items, this.listAdapter, this.currentScreen);
    }

    /**
     * Entries are sorted only on the first call with a non-null list. After that the entriesSorted
     * flag suppresses re-sorting.
     */
    private boolean openSingerListView(BackgroundTask items, boolean unused) {
        if (!this.entriesSorted && items != null) {
            this.entriesSorted = true;
            FileStorage.getInstance().sortEntries(items);
        }

        this.listAdapter = new PlaylistManager();
        return ListSubmitter.getInstance().submit((byte) 1, items, this.listAdapter, this.currentScreen);
    }

    /**
     * List kind 3 is used for album lists.
     */
    private boolean openAlbumListView(BackgroundTask items) {
        this.listAdapter = new PlaylistManager();
        return ListSubmitter.getInstance().submit((byte) 3, items, this.listAdapter, this.currentScreen);
    }

    /**
     * Adds an icon-only bottom-bar button named with commandId for onEvent.
     */
    private void addMenuItem(ItemContainer container, int commandId, Icon icon) {
        Button button;
        (button = new Button("", icon)).setName(String.valueOf(commandId));
        // The page buttons -27 and -26 send focus right to the first button, wrapping the bar.
        if (commandId == -27 || commandId == -26) {
            button.setNextFocusRight(container.getComponentAt(0));
        }

        // Up and down move focus to the list above.
        button.setNextFocusUp(this.listAdapter);
        button.setNextFocusDown(this.listAdapter);
        button.setTextPosition(2);
        button.addActionListener(this);
        button.setPressedIcon(icon);
        button.setAlignment(4);
        button.setBorderPainted(false);
        button.setTickerEnabled(true);
        button.getStyle().setBgTransparency(30);
        button.setAlignment(4);
        container.add(button);
    }

    /**
     * Builds the bottom icon bar. Online, shown true ends with page-down (-27) and shown false
     * with page-up (-26). The last button gets focus, and the first button's left focus wraps to
     * it.
     */
    private void buildSongBar(boolean shown, ScreenForm screen) {

        this.bottomBarShown = shown;
        this.bottomBar = new ItemContainer(new FlowLayout(4));
        this.bottomBar.setPreferredHeight(35);
        this.bottomBar.setScrollable(false);
        this.bottomBar.setFocusable(true);
        this.bottomBar.getStyle().setGradientStartColor(6250335);
        this.bottomBar.getStyle().setGradientEndColor(1710618);
        this.bottomBar.getStyle().setBackgroundType((byte) 6);
        this.bottomBar.setBorderPainted(false);
        if (shown) {
            if (!offlineMode) {
                this.addMenuItem(this.bottomBar, -30, AppState.getInstance().icons[7]);
                this.addMenuItem(this.bottomBar, 122, AppState.getInstance().icons[25]);
                this.addMenuItem(this.bottomBar, -31, AppState.getInstance().icons[6]);
            }
            this.addMenuItem(this.bottomBar, -51, AppState.getInstance().icons[23]);
            this.addMenuItem(this.bottomBar, -36, AppState.getInstance().icons[20]);
            if (!offlineMode) {
                this.addMenuItem(this.bottomBar, -27, AppState.getInstance().icons[22]);
            }
        } else {
            this.addMenuItem(this.bottomBar, -29, AppState.getInstance().icons[18]);

            if (offlineMode) {
                this.addMenuItem(this.bottomBar, -51, AppState.getInstance().icons[23]);
                this.addMenuItem(this.bottomBar, -36, AppState.getInstance().icons[20]);
            }

            if (!offlineMode) {
                this.addMenuItem(this.bottomBar, -35, AppState.getInstance().icons[19]);
                this.addMenuItem(this.bottomBar, -33, AppState.getInstance().icons[3]);
                this.addMenuItem(this.bottomBar, -28, AppState.getInstance().icons[4]);
                this.addMenuItem(this.bottomBar, -34, AppState.getInstance().icons[5]);
                this.addMenuItem(this.bottomBar, -26, AppState.getInstance().icons[21]);
            }
        }

        screen.add("South", this.bottomBar);
        screen.revalidate();
        this.bottomBar.getComponentAt(this.bottomBar.getComponentCount() - 1).setBorderPainted(true);
        this.bottomBar.getComponentAt(this.bottomBar.getComponentCount() - 1).requestFocus();
        this.bottomBar.getComponentAt(0).setNextFocusLeft(this.bottomBar.getComponentAt(this.bottomBar.getComponentCount() - 1));

		try {
            // Slides every button from its current position to its target position.
            for (int index = 0; index < this.bottomBar.getComponentCount(); ++index) {
                Component item = this.bottomBar.getComponentAt(index);

                try {
                    // A 300 ms eased slide from the current position to the layout target.
                    Tween moveX = Tween.createEased(item.getX(), item.getTargetX(), 300);
                    Tween moveY = Tween.createEased(item.getY(), item.getTargetY(), 300);
                    moveX.start();
                    item.setOrigin(new Viewport(item.getX(), item.getY()));
                    item.getComponentForm().registerAnimated(new EaseHandler(this, moveX, moveY, item));
                } catch (Exception e) {
                    ;
                }
            }
        } catch (Exception e) {
            ;
        }

    }

    /**
     * On the main menu (-127) adds exit (-37) and about (-54); elsewhere adds back (-37) and home
     * (-126).
     */
    private void addBackAndHomeCommands(ScreenForm screen) {
        if (currentScreenId == -127) {
            screen.addCommand(new DialogButton("Thoát", -37));
        } else {
            Logger.log("mScreen = " + currentScreenId);
            screen.addCommand(new DialogButton("Trở về", -37));
        }

        if (currentScreenId == -127) {
            screen.addCommand(new DialogButton("Giới thiệu", -54));
        }

        if (currentScreenId != -127) {
            screen.addCommand(new DialogButton("Trang chủ", -126));
        }

        screen.addListener(this);
    }

	private void releaseResources() {
		// Reads currentScreen without a null check, so this must only run while a form is current.
		this.currentScreen.getStyle().setBackgroundImage(null);
        // Drops whichever shared background image is in use.
        if (AppState.useAlternateImage) {
            AppState.alternateImage = null;
        } else {
            AppState.defaultImage = null;
        }

        System.gc();
        // Only the online song lists are emptied. The objects stay, so a later show finds them
        // empty.
        if (this.chartSongs != null) {
            this.chartSongs.removeAllElements();
        }

        if (this.topicSongs != null) {
            this.topicSongs.removeAllElements();
        }

        if (this.searchResults != null) {
            this.searchResults.removeAllElements();
        }

        if (this.genreSongs != null) {
            this.genreSongs.removeAllElements();
        }

        // The player stays on the listen screen while music plays or while the player screen
        // itself is current.
        if (this.listenScreen != null && !MusicPlayer.getInstance().isPlaying() && currentScreenId != -2) {
            this.listenScreen.removeComponent(MusicPlayer.getInstance());
        }

        if (this.currentScreen != null && this.statusBar != null) {
            this.currentScreen.removeComponent(this.statusBar);
        }
        this.songsOnMmcView = null;
        this.mainMenuScreen = null;
        this.dialog = null;
        this.settingsScreen = null;
        this.currentScreen = null;
        this.guideScreen = null;
        this.chartScreen = null;
        this.singerListScreen = null;
        this.offlinePlaylistScreen = null;
        this.searchScreen = null;
        this.newsScreen = null;
        this.listenScreen = null;
        this.allSongsView = null;
        this.onlinePlaylistScreen = null;
        this.songListScreen = null;
        dialogId = -1;
        dialog = null;
        // Record caches and queued requests are dropped along with the screens.
        RecordStoreCache.getInstance().clear();
        RequestQueue.getInstance().clear();
        System.gc();
    }

    /**
     * ExitConfirmHandler handles the no (-37) and yes (-39) commands.
     */
    private void showExitConfirm() {
        this.dialog = new Dialog();
        this.dialog.setLayout(new NullLayout());
        LabelItem title;
        title = new LabelItem("Thoát");
        title.getStyle().setFgColor(14658791);
        title.getStyle().setBorder(ColorFactory.createCompound(null, ColorFactory.createLine(1, 14658791), null, null));
        title.setAlignment(4);
        title.getStyle().setFgColor(14658791);
        this.dialog.add("North", title);
        GuideItem question;
        question = new GuideItem("Bạn có muốn thoát chương trình ?");
        question.getStyle().setBgTransparency(0);
        question.getSelectedStyle().setBgTransparency(0);
        question.getSelectedStyle().setBorder(ColorFactory.createEmpty());
        question.setEditable(false);
        question.setAlignment(4);
        this.dialog.add("Center", question);
        this.dialog.addCommand(new DialogButton("Không", -37));
        this.dialog.addCommand(new DialogButton("Đồng ý", -39));
        this.dialog.getContentPane().getStyle().setGradientStartColor(8658311);
        this.dialog.getContentPane().getStyle().setGradientEndColor(5118804);
        this.dialog.getContentPane().getStyle().setBackgroundType((byte) 6);
        this.dialog.addListener(new ExitConfirmHandler(this));
        this.dialog.show(Screen.getInstance().getWidth() / 2 - 80, Screen.getInstance().getWidth() / 2 - 80, 10, 10, true);
    }

    /**
     * Writes the account and play settings through PreferencesStore after clearing
     * RecordStoreCache. A failing setter skips the setters after it.
     */
    public final void saveSettings() {
		try {
            RecordStoreCache.getInstance().clear();
            PreferencesStore record;
            (record = new PreferencesStore()).open();

            try {
                record.setUserId(this.userId);
                record.setSessionKey(this.sessionKey);
                record.setAccountName(this.accountName);
                record.setStoredPassword(this.savedPassword);
                record.setQuality(String.valueOf(musicQuality));
                record.setAutoSwitchOnEnd(String.valueOf(autoNext));
                record.setShuffle(String.valueOf(shuffleMode));
                record.setRepeatOne(String.valueOf(repeatOne));
            } catch (Exception e) {
                ;
            }
        } catch (RecordStoreNotOpenException e) {
            e.printStackTrace();
		} catch (InvalidRecordIDException e) {
            e.printStackTrace();
        } catch (RecordStoreException e) {
            e.printStackTrace();
        }
    }

	/**
	 * Logs out locally: clears the session and the cached online playlists, then saves.
	 */
	public final void reset() {
		userId = "";
		sessionKey = "";
		myPlaylists = null;
		favouritePlaylists = null;
		// sessionKey and userId are set twice; the second assignments have no extra effect.
		// saveSettings then persists the logged-out state.
		sessionKey = "";
		userId = "";
		savedPassword = "";
		extraDownloads = 0;
		saveSettings();

	}

	/**
	 * Asks the user to confirm logout; LogoutListener handles the answer.
	 */
	private void buildLogoutDialog() {
		this.dialog = new Dialog();
		this.dialog.setLayout(new NullLayout());

		/* title */
		LabelItem title;
		title = new LabelItem("Đăng xuất");
		title.setAlignment(4);
		title.getStyle().setFgColor(14658791);
		title.getStyle().setBorder(
				ColorFactory.createCompound(null, ColorFactory.createLine(1,
						14658791), null, null));

		dialog.add("North", title);

		/* info */
		GuideItem label = new GuideItem("Bạn có muốn đăng xuất khỏi tài khoản "
				+ accountName + " ?");
		label.getStyle().setAlignment(0);
		label.getFocusStyle().setAlignment(0);
		label.setEditable(false);
		label.getFocusStyle().setBorder(ColorFactory.createEmpty());
		label.setAlignment(4);
		this.dialog.add("Center", label);

		/* command */
		this.dialog.addCommand(new DialogButton("Không", -37)); // Cancel
		this.dialog.addCommand(new DialogButton("Đồng ý", -39)); // OK

		this.dialog.getContentPane().getStyle().setBgColor(8658311);
		this.dialog.getContentPane().getStyle().setFocusBackground(5118804);
		this.dialog.getContentPane().getStyle().setBackgroundType((byte) 6);

		this.dialog.addListener(new LogoutListener(this));

		this.dialog.show(Screen.getInstance().getHeight() / 2 - 80, Screen
				.getInstance().getHeight() / 2 - 80, 10, 10, true);
	}

	/**
	 * listType names what is deleted: 1 an offline song, 2 an offline playlist, 3 a favourite
	 * playlist, 4 an own playlist, and 5, 6 and 7 a song in a favourite, own or offline playlist.
	 * Song kinds need a Song in data, the others a PlaylistEntry. ActionResultHandler gets both,
	 * together with deleteType.
	 */
	private void buildDeleteDialog(int deleteType, int listType, Object data) {
		this.dialog = new Dialog();
		this.dialog.setLayout(new NullLayout());

		/* title */
		LabelItem title;
		title = new LabelItem("Xóa");
		if (listType == 1 || listType == 5 || listType == 6 || listType == 7)
			title.setText("Xóa bài hát");
		else
			title.setText("Xóa playlist");

		title.setAlignment(4);
		title.getStyle().setFgColor(14658791);
		title.getStyle().setBorder(
				ColorFactory.createCompound(null, ColorFactory.createLine(1,
						14658791), null, null));

		this.dialog.add("North", title);

		/* info */
		GuideItem label = new GuideItem();
		if (listType == 1 || listType == 5 || listType == 6 || listType == 7) {
			Song s = (Song) data;
			FileStorage.getInstance();
			label
					.setText("Bạn có muốn xóa bài hát \""
							+ FileStorage.stripNumberPrefix(s.getName())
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
		label.getFocusStyle().setBorder(ColorFactory.createEmpty());
		label.setAlignment(4);
		this.dialog.add("Center", label);

		/* command */
		this.dialog.addCommand(new DialogButton("Không", -37)); // Cancel
		this.dialog.addCommand(new DialogButton("Đồng ý", -39)); // OK

		this.dialog.getContentPane().getStyle().setBgColor(8658311);
		this.dialog.getContentPane().getStyle().setFocusBackground(5118804);
		this.dialog.getContentPane().getStyle().setBackgroundType((byte) 6);

		this.dialog.addListener(new ActionResultHandler(this, listType, data,
				deleteType));

		this.dialog.show((Screen.getInstance().getHeight() / 2)
				- label.getWidth(), Screen.getInstance().getHeight() >> 4, 10,
				10, true);
	}

	/**
	 * Reads the free space at path into availableBytes and returns true. A SecurityException
	 * counts as success with 1,000,000,000 bytes assumed; any other failure leaves 0 and returns
	 * false.
	 */
	private boolean readAvailableSize(final String path) {
		this.availableBytes = 0;
		FileConnection fileConnection = null;
		try {
			fileConnection = (FileConnection) Connector.open(path,
					Connector.READ);
			this.availableBytes = fileConnection.availableSize();
			return true;
		} catch (Exception se) {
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
		// A comma-separated artist list keeps only the first name, e.g. "A,B" stores "A".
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

		// Artists are unique by id; the first match returns without adding.
		for (int i = 0; i < this.savedArtists.size(); i++) {
			s = this.savedArtists.elementAt(i).toString();
			temp = StringUtil.split(s, "#");
			if (temp[0].equals(artistID)) {
				return;
			}
		}

		// skip empty ids
		if (!artistID.equals("") && !artistID.equals(" ")) {
			savedArtists.add(artistID + "#" + artistName);
		}
		Logger.info("addArtistToOfflineList Add (" + artistID + "#"
				+ artistName + ")");
		Logger.info("Artist size =" + savedArtists.size());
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
			// applies only once extraDownloads has reached zero or below.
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
					&& !this.sessionKey.equals("") && this.extraDownloads <= 0) {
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
			// Removes "amp;", so an escaped "&amp;" in the link becomes "&".
			final String songUrl = StringUtil.replace(song.getLinkDownload(),
					"amp;", "");
			/* get content length */
			Logger.log("Waiting for length.....");
			try {
				Logger.log("connect....");
				// Downloader records the stream's contentLength, which the space check and the
				// copy both use.
				this.inputStream = Downloader.getInstance().open(songUrl, false);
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
			// Free space left after the song, in KB: 10,000,000 bytes free and a 4,000,000-byte
			// song leave 5859 KB. 500 KB or less aborts the download.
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
			this.fileName = song.getId();
			// An empty path saves to the card folder under the song id, and only then is the song
			// recorded; otherwise the given path is used.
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
			} catch (Exception ex3) {
			}
			if (dialog != null && dialog.isShowing()) {
				closeDialogAfter(0);
				cancelled = true;
				System.gc();
			}
			Logger.log("ERROR DownloadSong : " + e + " Name = " + fileName);
			return false;

		} finally {
			// Runs after every return. inputStream may already be null, and that exception is
			// swallowed.
			try {
				this.inputStream.close();
				this.inputStream = null;
			} catch (final Exception ex) {
			}
		}
	}

	/**
	 * Copies stream to the file in 1 KB blocks until end of stream or cancel, reporting bytes
	 * through MusicPlayer.setDuration. Success requires the bytes written to equal contentLength.
	 * With useQueue false it shows messages and records the song on success; with useQueue true it
	 * returns quietly.
	 */
	private boolean saveStreamToFile(final InputStream stream,
			final String trackName, final boolean useQueue,
			final long contentLength, boolean defaultPath, String path) {

		this.aborted = false;
		String songSavePath = "file:///E:/MusicBox/" + trackName + ".mp3";
		FileConnection fileConnection = null;
		DataOutputStream output = null;

		try {
			if (this.cancelled) {
				return false;
			}
			// Names with a ".." segment are refused before any file is opened.
			if (defaultPath && !isWithinFolder(trackName)) {
				Logger.log("Invalid file name = " + trackName);
				return false;
			}
			// initialized stays true while the copy runs and is cleared when it ends.
			MusicPlayer.initialized = true;
			int available = 1024;
			byte[] data = new byte[available];
			long bytesWrite = 0;

			if (defaultPath)
				path = songSavePath;

			Logger.debug("path = " + path);
			if (!(fileConnection = (FileConnection) Connector.open(path))
					.exists()) {
				fileConnection.create();
				fileConnection.setHidden(true);
			}
			Logger.debug("Created path done............");
			output = fileConnection.openDataOutputStream();

			Logger.debug("Created DataOutputStream done............");

			while (!this.cancelled) {
				// A length of 1024 bytes or less is treated as a failure: cancelled is set and
				// nothing is read.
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
					// A 20 ms pause follows each block: a 4,000,000-byte song is about 3907
					// blocks, so at least 78 s of pauses.
					Thread.sleep(20);
				} catch (Exception e) {
				}

				// report progress
				MusicPlayer.getInstance().setDuration(bytesWrite);

			}
			// The bytes written come off the free-space count, even for a partial file.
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
				Downloader.getInstance().contentLength = 0;
				MusicPlayer.getInstance().setDuration(0);
			} catch (Exception e) {
				Logger.log("" + e);
			}
			MusicPlayer.initialized = false;

			if (!useQueue) {
				if (!(this.cancelled)) {
					if (this.aborted) {
						return false;
					} else if (bytesWrite != contentLength) {
						closeDialogAfter(100 /* millis */);
						showMessage("Kết nối máy chủ thất bại.");
						if (wasPlaying) {
							MusicPlayer.getInstance().resumePlayback();
						}
						Logger.debug("return 2");
						return false;
					} else {
						// The song recorded is currentSong, which command -123 sets to the
						// selected song before the download starts.
						if (defaultPath) {

							Logger.debug("add song to offline");
							this.saveSong(currentSong);
							addArtistOffline(currentSong
									.getArtistDetail(),
									currentSong.getArtistName());
						}

						if (wasPlaying) {
							MusicPlayer.getInstance().resumePlayback();
						}
						Logger.debug("return 1");
						closeDialogAfter(0);
						return true;
					}
				} else {
					// A user cancel sets aborted, so this path ends without a message.
					if (this.aborted) {
						return false;
					} else {
						closeDialogAfter(100 /* millis */);

						showMessage("Kết nối máy chủ thất bại.");
						if (wasPlaying) {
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
						// The queue path also compares lengths and reports a short copy.
						if (bytesWrite != contentLength) {
							closeDialogAfter(100 /* millis */);
							handleCommand(-38);
							showMessage("Kết nối máy chủ thất bại.");

							Logger.debug("return 3");
							if (wasPlaying) {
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
						if (wasPlaying) {
							MusicPlayer.getInstance().resumePlayback();
						}
						Logger.debug("return 2");
						return false;

					}

				}
				// Any cancelled queue download ends here as failed.
				return false;
			}
		} catch (final Exception e) {
			Logger.log("" + e);
			try {
				output.close();
			} catch (Exception ex) {
			}
			try {
				fileConnection.close();
			} catch (Exception ex) {
			}
			// A direct download that fails on a read or write ends as a short one does.
			if (!useQueue && !this.aborted) {
				closeDialogAfter(100 /* millis */);
				showMessage("Kết nối máy chủ thất bại.");
				if (wasPlaying) {
					MusicPlayer.getInstance().resumePlayback();
				}
			}
		}
		return false;
	}

	/**
	 * Returns false when the name has a ".." segment after lower-casing, decoding %2e, %5c and
	 * %2f, and turning backslashes into slashes. "%2E%2E%2Fx" becomes "../x" and is refused; null
	 * passes.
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

	/**
	 * Builds the login form. loginRequired true labels cancel as exit and adds register (-289);
	 * false adds cancel (-287). LoginCheckAction gets both text fields.
	 */
	private void buildLoginDialog(final boolean loginRequired) {
		dialogId = -65;
		this.dialog = new Dialog();
		this.dialog.setLayout(new BorderLayout(2));
		LabelItem topLabel;
		topLabel = new LabelItem(" ");
		topLabel.setLines(2);
		this.dialog.add(topLabel);

		final GuideItem username = new GuideItem();

		// text field border style
		username.getStyle().setBorder(
				ColorFactory.createGradient(12237498, 14211288));

		username.setSingleLine(true);
		// The last account name is filled in; the password must always be typed again.
		if (!accountName.equals("")) {
			username.setText(accountName);
		}
		username.setHint("T\u00ean \u0111\u0103ng nh\u1eadp");
		this.dialog.add(username);

		final GuideItem password = new GuideItem();
		password.setInputMode(TextField.PASSWORD);

		password.getStyle().setBorder(
				ColorFactory.createGradient(12237498, 14211288));

		password.setSingleLine(true);
		password.setHint("Mật khẩu");
		this.dialog.add(password);

		/* command */
		final Button button = new Button("\u0110\u0103ng nh\u00e2\u0323p");
		FileStorage.getInstance();
		FileStorage.applyDefaultStyle(button);

		final Button cancelButton = new Button();

		if (loginRequired) {
			cancelButton.setText("Thoát");
		} else {
			cancelButton.setText("Hủy");
		}

		cancelButton.getStyle().setFont(Handle.createSystemFont(0, 0, 8));
		cancelButton.getFocusStyle().setFont(
				Handle.createSystemFont(0, 0, 8));
		cancelButton.getIconStyle().setFont(
				Handle.createSystemFont(64, 0, 8));
		cancelButton.setPadding(10);

		cancelButton.getStyle().setBorder(ColorFactory.createEmpty());

		cancelButton.getFocusStyle().setAlignment(100);

		cancelButton.getIconStyle().setBorder(ColorFactory.createThemeLine());
		cancelButton.getFocusStyle().setBorder(ColorFactory.createEmpty());

		cancelButton.setAlignment(4);

		cancelButton.getStyle().setBgColor(16645629);
		cancelButton.getStyle().setFocusBackground(13553358);
		cancelButton.getStyle().setBackgroundType((byte) 6);

		cancelButton.addActionListener(new StartScreenAction(this));

		// Login and cancel sit side by side in a one-row grid.
		final ItemContainer layCont = new ItemContainer(new GridLayout(1, 2));
		layCont.add(button);
		layCont.add(cancelButton);

		this.dialog.add(layCont);

		button.addActionListener(new LoginCheckAction(this, username, password));

		this.dialog.setCloseable(false);
		this.dialog.setScrollable(true);

		this.dialog.getContentPane().getStyle().setBorder(
				ColorFactory.createRoundBorder(20, 20, false));

		this.dialog.getContentPane().getStyle().setBgColor(8658311);
		this.dialog.getContentPane().getStyle().setFocusBackground(5118804);
		this.dialog.getContentPane().getStyle().setBackgroundType((byte) 6);

		/* register */
		if (loginRequired) {
			this.dialog.addCommand(new DialogButton("Đăng kí", -289));
		} else {
			this.dialog.addCommand(new DialogButton("Hủy", -287));
		}
		this.dialog.addListener(new RegisterAction(this));

		this.dialog.revalidate();

		// 80 px insets on large layouts, 40 px on compact ones.
		if (!AppState.compactLayout) {
			this.dialog.show(80, 80, 5, 5, true);
			return;
		}
		this.dialog.show(40, 40, 5, 5, true);
	}

	/**
	 * Shows lyrics in a dialog, closing any earlier dialog first.
	 */
	private void buildLyricDialog(final String data) {
		closeDialogAfter(100 /* millis */);
		Logger.log("showLyric : ");
		// The lyric thread starts only with a memory card and online, and the dialog is built whether or
		// not it starts.
		if (this.hasMemoryCard && !offlineMode) {
			// SongFileSaveTask gets the text and runs on its own thread.
			new Thread(new SongFileSaveTask(this, data)).start();
		}
		this.dialog = new Dialog();
		this.dialog.setLayout(new NullLayout());

		/* title */
		LabelItem title;
		title = new LabelItem("L\u01a1\u0300i ha\u0301t");
		title.setAlignment(4);
		title.getStyle().setFgColor(14658791);
		title.getStyle().setBorder(
				ColorFactory.createCompound(null, ColorFactory.createLine(1,
						14658791), null, null));
		try {
			this.dialog.add("North", title);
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
		text.getFocusStyle().setBorder(ColorFactory.createEmpty());
		text.setAlignment(4);

		try {
			this.dialog.add("Center", text);
		} catch (Exception e) {
			Logger.log("showLyric : " + e.getMessage());
		}
		DialogButton backCommand = new DialogButton(Strings.back, -37);
		this.dialog.addCommand(backCommand);

		styleDialog(this.dialog);
		this.dialog.show(20, 0, 0, 0, true);

	}

	/**
	 * Maps requestType to a request, records it as currentRequest and queues it; the result
	 * arrives in onSuccess or onFailure. data1 to data3 depend on the type: 9 takes a list id; 29
	 * a genre id and page string; 7 the account name and password, with a non-null data3 marking
	 * the password as already encrypted.
	 */
	public final void startRequest(final int requestType, final Object data1,
			final Object data2, final Object data3) {
		this.statusBar.setText(Strings.loading);

		Logger.log("startRequest");
		// A repeat of the request type already in progress is ignored. Case 11 resets activeRequest to
		// -1 when it finishes locally so that it can be triggered again.
		if (this.activeRequest == requestType) {
			return;
		}
		this.activeRequest = requestType;
		BaseRequest itemList = null;

		switch (requestType) {
		// 4: search for searchTerm at page searchPage, kind listType, 20 per page.
		case 4:
			this.showStatusBar(this.currentScreen, -1);
			itemList = new SearchRequest(this.searchTerm, this.searchPage,
					this.listType, 20, this);
			break;

		case 5: // home
			this.showStatusBar(this.currentScreen, -1);
			// 5: first page of 30 news items.
			itemList = new ListRequest(0, 1, 30, "", this);
			break;
		case 6:
			this.showStatusBar(this.currentScreen, 2);
			// 6: article text of the news item at newsIndex.
			final TopicEntry news = (TopicEntry) this.newsList.elementAt(newsIndex);
			itemList = new ListRequest(1, 0, 0, news.getName(), this);

			break;

		case 7:
			statusBar.setText(" Vui lòng đợi");
			boolean isEncrypted = (data3 != null);
			Logger.info("isEncrypted = " + isEncrypted);
			itemList = new LoginRequest((String) data1, (String) data2,
					isEncrypted, this);

			break;

		case 8:
			this.showStatusBar(this.currentScreen, -1);
			itemList = new ArtistRequest(data1.toString(), this);

			break;

		case 9:
			// 9: songs of list data1 at currentPage. The old songs are cleared first, and the
			// selection restarts at 0.
			this.showStatusBar(this.currentScreen, -1);
			try {
				this.playlistSongs.removeAllElements();
				this.playlistSongs = null;
			} catch (Exception e) {

			}
			selectedIndex = 0;
			itemList = new PlaylistRequest(data1.toString(), Integer
					.toString(this.currentPage), this);

			break;

		case 10:
			this.showStatusBar(this.currentScreen, -1);
			// 10: 80 singers.
			itemList = new ChartRequest(1, 80, this);
			break;

		case 11:
			// 11: lyrics of currentSong. With no song, or for card files marked "Local#", it ends
			// at once and clears activeRequest itself.
			if (currentSong == null) {
				hideStatusBar(listenScreen);
				this.activeRequest = -1;
				return;
			}
			if (currentSong.getLyrics().equals("")) {
				if (currentSong.getId().indexOf("Local#") != -1) {
					hideStatusBar(listenScreen);
					this.activeRequest = -1;
					showMessage("Không thể tìm lời bài hát này");
					return;
				}
				itemList = new SongRequest(currentSong.getId(), this,
						musicQuality);
			} else {
				// When the song already has lyrics, QualityRefreshTask runs on its own thread and
				// no request is queued.
				hideStatusBar(listenScreen);
				new Thread(new QualityRefreshTask(this)).start();
				this.activeRequest = -1;
				return;
			}
			break;

		case 14:
			this.showStatusBar(this.currentScreen, -1);

			itemList = new ChartListRequest(this);
			break;

		case 15:
			this.showStatusBar(this.currentScreen, -1);

			// 15 and 16 each ask for 40 albums or topics.
			itemList = new AlbumChartRequest(1, 40, this);
			break;

		case 16:
			this.showStatusBar(this.currentScreen, -1);

			itemList = new NewSongRequest(1, 40, this);
			break;

		case 17:
			this.showStatusBar(this.currentScreen, -1);
			itemList = new TopicSongsRequest(data1.toString(), this);
			break;

		case 19:
			Logger.info("o day a 1");
			this.showStatusBar(this.currentScreen, -1);
			// 19 and 22 page the logged-in user's own and favourite playlists, 20 at a time.
			itemList = new PlaylistAlbumRequest(true, this.userId, this.currentPage, 20,
					this.sessionKey, this);
			break;
		case 22:
			Logger.info("o day a 2");
			this.showStatusBar(this.currentScreen, -1);
			itemList = new FollowRequest(this.userId, this.currentPage, 20,
					this.sessionKey, this);
			break;
		case 23:

			statusBar.setText(Strings.loading);
			this.showStatusBar(this.currentScreen, 2);
			itemList = new ArtistSongsRequest((String) data1, this.sessionKey,
					this);
			// Kept so a login can replay it with a fresh session key.
			this.deleteFavouriteRequest = itemList;
			break;

		case 24:
			statusBar.setText(Strings.loading);
			this.showStatusBar(this.currentScreen, 2);

			itemList = new PlaylistDeleter((String) data1, this.sessionKey,
					this);
			this.deletePlaylistRequest = itemList;
			break;

		case 25:
			statusBar.setText(Strings.loading);
			this.showStatusBar(this.currentScreen, 2);
			itemList = new DeleteFavouriteSongRequest((String) data1,
					(String) data2, this.sessionKey, this);
			break;
		case 26:
			statusBar.setText(Strings.loading);
			this.showStatusBar(this.currentScreen, 2);
			itemList = new LyricRequest((String) data1, (String) data2,
					this.sessionKey, this);
			break;
		case 27:
			statusBar.setText(Strings.loading);
			itemList = new ProfileRequest((String) data1, this);
			break;
		case 28:
			statusBar.setText(Strings.loading);
			this.showStatusBar(this.currentScreen, 2);
			itemList = new RecommendRequest(20, this);
			break;
		case 29:
			statusBar.setText(Strings.loading);
			this.showStatusBar(this.currentScreen, 2);
			itemList = new AlbumRequest((String) data1, (String) data2, this);
			break;
		case 30:
			statusBar.setText(Strings.loading);
			itemList = new VideoRequest((String) data1, this.sessionKey, this);
			break;
		default:
			break;

		}
		Logger.log("Requested");
		this.currentRequest = itemList;
		RequestQueue.getInstance().add(itemList);
		// Login and lyrics requests show a cancellable wait dialog.
		if ((requestType == 11)
				|| (requestType == 7)) {
			showWaitScreen(true);
		}
	}

	/**
	 * Dispatches on the response class. Each branch rebuilds its cached list under lock and, if
	 * the user is still on the matching screen, calls handleKey so the screen is rebuilt from the
	 * new list. A response for a screen already left is only cached.
	 */
	public final void onSuccess(BaseRequest response) {
		// -1 marks that no request is in progress. onCancel and onFailure reset it the same
		// way.
		activeRequest = -1;
		// Any success means the network works, so offline mode ends.
		if (offlineMode)
			offlineMode = false;
		hideStatusBar(currentScreen);
		Logger.info("Receive Response");
		try {
			if (response instanceof RecommendRequest) {
				synchronized (lock) {

					RecommendRequest recommendRequest = (RecommendRequest) response;
					JsonArray resultPage = recommendRequest.getData();
					genreList = new BackgroundTask();

					if (resultPage != null && resultPage.size() > 0) {
						for (int i = 0; i < resultPage.size(); i++) {
							JsonObject item = resultPage.get(i);

							MenuEntry artist = (MenuEntry) EntityFactory.getInstance()
									.create(2, item);
							genreList.add(artist);
						}
					}
				}

				if (currentScreenId == 121)
					handleKey(121);
			}
			if (response instanceof AlbumRequest) {
				synchronized (lock) {

					AlbumRequest albumRequest = (AlbumRequest) response;
					JsonArray resultPage = albumRequest.getData();
					albumResultCount = albumRequest.getTotal();
					genreSongs = new BackgroundTask();
					if (resultPage != null && resultPage.size() > 0) {
						for (int i = 0; i < resultPage.size(); i++) {
							JsonObject item = resultPage.get(i);

							final Song song = (Song) EntityFactory.getInstance()
									.create(0, item);
							// Rows are numbered across pages of 20: page 3, row 1 becomes "41. "
							// before the name.
							song.setName(((albumRequest.getPage() - 1) * 20)
									+ (i + 1) + ". " + song.getName());
							genreSongs.add(song);
						}
					}
				}

				if (currentScreenId == -13)
					handleKey(-13);
			}
			if (response instanceof ChartListRequest) {
				synchronized (lock) {

					ChartListRequest albumHeaderRequest = (ChartListRequest) response;
					JsonArray resultPage = albumHeaderRequest.getChartData();

					chartList = new BackgroundTask();
					if (resultPage != null && resultPage.size() > 0) {
						for (int i = 0; i < resultPage.size(); i++) {
							JsonObject item = resultPage.get(i);
							ChartEntry artistItem = (ChartEntry) EntityFactory
									.getInstance().create(11, item);
							chartList.add(artistItem);
						}
					}
				}

				if (currentScreenId == -1)
					handleKey(-1);
			}
			if (response instanceof AlbumChartRequest) {
				synchronized (lock) {
					AlbumChartRequest topSongRequest = (AlbumChartRequest) response;
					JsonArray resultPage = topSongRequest.getAlbumList();

					albumItems = new BackgroundTask();

					if (resultPage != null && resultPage.size() > 0) {
						for (int i = 0; i < resultPage.size(); i++) {
							JsonObject item = resultPage.get(i);

							PlaylistEntry playlist = (PlaylistEntry) EntityFactory
									.getInstance().create(1, item);
							albumItems.add(playlist);
						}

						// shuffle: take every index once, in random order
						BackgroundTask tmp = new BackgroundTask(albumItems.size());
						Hashtable checkDuplicated = new Hashtable();
						Random rd = new Random();

						int rdNum = -1;
						for (int i = 0; i < albumItems.size(); i++) {
							boolean newNum = false;
							while (!newNum) {
								// Each draw is an index from 0 to size-1. An index already taken
								// is drawn again, so every element lands exactly once.
								rdNum = Math.abs(rd.nextInt())
										% albumItems.size();
								try {
									if (checkDuplicated.get(String
											.valueOf(rdNum)) == null) {
										checkDuplicated.put(
												String.valueOf(rdNum), "testApp");
										newNum = true;
									}
								} catch (Exception e) {
									Logger.info("" + e);
								}

							}
							tmp.add(albumItems.elementAt(rdNum));
						}
						albumItems = tmp;
					}
				}

				if (currentScreenId == -16)
					handleKey(-16);
			}
			if (response instanceof NewSongRequest) {
				synchronized (lock) {

					NewSongRequest newSongRequest = (NewSongRequest) response;
					JsonArray resultPage = newSongRequest.getData();

					topicList = new BackgroundTask();

					if (resultPage != null && resultPage.size() > 0) {
						for (int i = 0; i < resultPage.size(); i++) {
							JsonObject item = resultPage.get(i);

							TrackInfo trackInfo = (TrackInfo) EntityFactory
									.getInstance().create(12, item);
							topicList.add(trackInfo);
						}

						// shuffle: take every index once, in random order
						BackgroundTask tmp = new BackgroundTask(topicList.size());
						Hashtable checkDuplicated = new Hashtable();
						Random rd = new Random();

						int rdNum = -1;
						for (int i = 0; i < topicList.size(); i++) {
							boolean newNum = false;
							while (!newNum) {
								rdNum = Math.abs(rd.nextInt())
										% topicList.size();
								try {
									if (checkDuplicated.get(String
											.valueOf(rdNum)) == null) {
										checkDuplicated.put(
												String.valueOf(rdNum), "testApp");
										newNum = true;
									}
								} catch (Exception e) {
									Logger.info("" + e);
								}
							}
							tmp.add(topicList.elementAt(rdNum));
						}
						topicList = tmp;
					}

				}

				if (currentScreenId == -18) {
					Logger.debug("SCREEN_TOPICS");
					handleKey(-18);
				}
			}
			if (response instanceof SearchRequest) {
				synchronized (lock) {
					SearchRequest searchRequest = (SearchRequest) response;
					JsonArray resultPage = searchRequest.getSongList();
					searchResults = new BackgroundTask();
					if (resultPage != null && resultPage.size() > 0) {
						for (int i = 0; i < resultPage.size(); i++) {
							JsonObject item = resultPage.get(i);
							if (listType == 6) {
								PlaylistEntry playlist = (PlaylistEntry) EntityFactory
										.getInstance().create(1, item);
								searchResults.add(playlist);
							} else {
								final Song song = (Song) EntityFactory
										.getInstance().create(0, item);
								song.setName(((searchRequest.getPage() - 1) * 20)
										+ (i + 1) + ". " + song.getName());
								searchResults.add(song);
							}
						}
					}
				}
				if (currentScreenId == -7 || currentScreenId == -8)
					handleKey(-7);
			}
			if (response instanceof ArtistRequest) {
				synchronized (lock) {
					ArtistRequest artistReq = (ArtistRequest) response;
					JsonArray resultPage = artistReq.getData();
					chartSongs = new BackgroundTask();

					if (resultPage != null && resultPage.size() > 0) {
						for (int i = 0; i < resultPage.size(); i++) {
							JsonObject item = resultPage.get(i);

							Song song = (Song) EntityFactory.getInstance()
									.create(0, item);
							// Chart songs are numbered from 1 within the response.
							song.setName((i + 1) + ". " + song.getName());
							chartSongs.add(song);
						}

					}
				}

				if (currentScreenId == -13)
					handleKey(-13);
			}
			if (response instanceof TopicSongsRequest) {
				synchronized (lock) {
					TopicSongsRequest songDetailRequest = (TopicSongsRequest) response;
					JsonArray resultPage = songDetailRequest.getSongList();
					topicSongs = new BackgroundTask();

					if (resultPage != null && resultPage.size() > 0) {
						for (int i = 0; i < resultPage.size(); i++) {
							JsonObject item = resultPage.get(i);
							Song song = (Song) EntityFactory.getInstance()
									.create(0, item);
							song.setName((i + 1) + ". " + song.getName());
							topicSongs.add(song);
						}
					}
				}
				if (currentScreenId == -13)
					handleKey(-13);
			}
			if (response instanceof PlaylistRequest) {
				synchronized (lock) {
					PlaylistRequest playlistRequest = (PlaylistRequest) response;
					JsonArray resultPage = playlistRequest.getSongList();
					JsonObject json = playlistRequest.getResponse();
					json = json.getJsonObject("data");
					// ResultCount is read before the page is checked, so a response without "data"
					// throws here. The outer catch logs it, and playlistSongs keeps its previous
					// value.
					albumCount = json.getInt("ResultCount");
					Logger.debug("ResultCountOfAlbumsList = " + albumCount);

					playlistSongs = new BackgroundTask();

					if (resultPage != null && resultPage.size() > 0) {
						for (int i = 0; i < resultPage.size(); i++) {
							JsonObject item = resultPage.get(i);
							Song song = (Song) EntityFactory.getInstance()
									.create(0, item);
							// Playlist songs are numbered in pages of 40: page 2, row 1 becomes
							// "41. ".
							song.setName(((playlistRequest.getPage() - 1) * 40)
									+ (i + 1) + ". " + song.getName());
							playlistSongs.add(song);
						}
					} else {
						// An empty page leaves playlistSongs null.
						playlistSongs = null;
					}
				}
				if (currentScreenId == -13)
					handleKey(-13);
				else if (currentScreenId == 127)
					handleKey(127);
			}
			if (response instanceof SongRequest) {
				SongRequest songFileRequest = (SongRequest) response;
				JsonObject data = songFileRequest.getData();

				// The lyrics are kept on the song, so a later request 11 takes the no-request
				// path. The text "false" is shown as the no-lyrics message.
				currentSong.setLyrics(data.getString("Lyrics"));
				String lyricString = currentSong.getLyrics();
				if (lyricString.equals("false"))
					lyricString = Strings.noLyrics;
				// The lyric dialog opens only if the player screen is still current.
				if (currentScreenId == -2)
					buildLyricDialog(lyricString);
			}
			if (response instanceof ListRequest) {
				ListRequest listRequest = (ListRequest) response;
				JsonArray resultPage = listRequest.getList();

				// A non-empty list replaces newsList. An empty list is taken instead as the detail
				// of one news item, looked up by newsIndex in the newsList from an earlier response.
				if (resultPage != null && resultPage.size() > 0) {
					newsList = new BackgroundTask();
					for (int i = 0; i < resultPage.size(); i++) {
						JsonObject item = resultPage.get(i);
						TopicEntry news = (TopicEntry) EntityFactory.getInstance()
								.create(8, item);
						newsList.add(news);

					}
					if (currentScreenId == -9 || currentScreenId == -3) {
						handleKey(-9);
					}

				} else {
					JsonObject data = listRequest.getData();
					TopicEntry news = (TopicEntry) newsList.elementAt(newsIndex);
					// The article text is kept on the news item and shown in component 2, the body
					// text that screen -4 adds third, so the reading screen must still be built.
					news.setContent(data.getString("content"));
					((GuideItem) newsScreen.getComponentAt(2)).setText(news
							.getContent());
					((GuideItem) newsScreen.getComponentAt(2)).setFocusable(true);
					newsScreen.repaint();

					currentScreen.removeAllCommands();
					// The back command is added to currentScreen, but the home command goes to
					// newsScreen.
					currentScreen.addCommand(new DialogButton("Tr\u1edf v\u1ec1", -37));

					newsScreen.addCommand(new DialogButton("Trang ch\u1ee7", -126));

					if (FileStorage.getInstance().isPlayerStarted())
						currentScreen.addCommand(new DialogButton(
								Strings.nowPlayingLabel, -49));

					currentScreen.show();
				}
			}
			if (response instanceof FollowRequest) {
				synchronized (lock) {
					FollowRequest followRequest = (FollowRequest) response;

					JsonArray resultPage = followRequest.getList();
					JsonObject json = followRequest.getResponse();
					json = json.getJsonObject("data");
					// favCount over 20 lets the next-page command ask for another page.
					favCount = json.getInt("ResultCount");
					Logger.info("=====================ResultCountOfaPlaylistFAV = "
							+ favCount);
					favouritePlaylists = new BackgroundTask();

					if (resultPage != null && resultPage.size() > 0) {
						for (int i = 0; i < resultPage.size(); i++) {
							JsonObject item = resultPage.get(i);
							PlaylistEntry playlist = (PlaylistEntry) EntityFactory
									.getInstance().create(1, item);
							favouritePlaylists.add(playlist);
						}

						if (currentScreenId == -22)
							handleKey(-22);
						Logger.info("=====================ResultCoun");
					} else {
						// currentPage is set to 1 before the empty-playlist message and the jump to
						// screen -119.
						currentPage = 1;
						showMessage("B\u1ea1n ch\u01b0a c\u00f3 playlist tr\u00ean http://music.example");
						handleKey(-119);
					}
				}
			}
			if (response instanceof PlaylistAlbumRequest) {
				synchronized (lock) {
					Logger.info("Receive MyPlayListsAPIRequest");
					PlaylistAlbumRequest favoriteRequest = (PlaylistAlbumRequest) response;
					JsonArray resultPage = favoriteRequest.getData();

					myPlaylists = new BackgroundTask();
					if (resultPage != null && resultPage.size() > 0) {
						JsonObject json = favoriteRequest.getResponse();
						json = json.getJsonObject("data");
						// The count is read only when the page has rows.
						myPlaylistCount = json.getInt("ResultCount");
						Logger.info("=====================ResultCountOfaPlaylist = "
								+ myPlaylistCount);
						for (int i = 0; i < resultPage.size(); i++) {
							JsonObject item = resultPage.get(i);
							PlaylistEntry playlist = (PlaylistEntry) EntityFactory
									.getInstance().create(1, item);
							myPlaylists.add(playlist);
						}
						if (currentScreenId == -19)
							handleKey(-19);

					} else {
						currentPage = 1;
						showMessage("B\u1ea1n ch\u01b0a c\u00f3 playlist tr\u00ean http://music.example");
						handleKey(-119);
					}
				}

			}
			if (response instanceof LyricRequest) {
				synchronized (lock) {
					// A success clears playlistSongs, so reopening -13 loads the list again.
					playlistSongs = null;
					if (currentScreenId == -13)
						handleKey(-13);
				}
			}
			if (response instanceof DeleteFavouriteSongRequest) {
				synchronized (lock) {
					playlistSongs = null;
					if (currentScreenId == -13)
						handleKey(-13);
				}
			}
			if (response instanceof PlaylistDeleter) {
				synchronized (lock) {
					// Clearing deletePlaylistRequest stops the next login from sending this request again.
					deletePlaylistRequest = null;
					myPlaylists = null;
					if (currentScreenId == -19)
						handleKey(-19);
				}
			}
			if (response instanceof ArtistSongsRequest) {
				synchronized (lock) {
					deleteFavouriteRequest = null;
					favouritePlaylists = null;
					if (currentScreenId == -22)
						handleKey(-22);
				}
			}
			if (response instanceof LoginRequest) {
				synchronized (lock) {
					LoginRequest loginRequest = (LoginRequest) response;
					JsonObject data = loginRequest.getData();
					if (data != null) {

						// A uid of 0 or an empty skey is a refused login.
						if (Integer.parseInt(data.getString("uid")) == 0
								|| data.getString("skey").equals("")) {
							closeDialogAfter(0);
							showMessage(Strings.LOGIN_ERROR);
							// At the splash, a refused login clears the account and restarts the
							// splash.
							if (currentScreenId == 0) {
								firstLoad = false;
								reset();
								handleKey(0);
								return;
							} else if (currentScreenId == -119)
								handleKey(-119);
							else
								handleKey(-14);
						} else {
							userId = data.getString("uid");
							sessionKey = data.getString("skey");
							savedPassword = loginRequest.getEncryptedPassword();

							CotaRequest fetcher;
							try {
								// CotaRequest runs synchronously inside this callback. Its "data"
								// field is the extra quota, and any failure sets the quota to 0.
								fetcher = new CotaRequest(sessionKey, null);
								fetcher.execute();
								JsonObject result = fetcher.getResponse();
								if (result != null) {
									extraDownloads = result.getInt("data");
									Logger.debug("myCota = " + extraDownloads);
								}
							} catch (Exception ex6) {
								extraDownloads = 0;
							}

							try {
								this.saveSettings();
							} catch (Exception ex) {
							}
							closeDialogAfter(0);
							Logger.debug("================================ mSessionKey set");
							// A delete waiting for a session key is replayed with the new one, and
							// the usual navigation after login is skipped.
							if (deletePlaylistRequest != null) {

								PlaylistDeleter playlistSongsRequest = (PlaylistDeleter) deletePlaylistRequest;
								playlistSongsRequest.setSessionKey(sessionKey);
								Logger.debug("mDeleteMyPlayListAPIRequest");
								playlistSongsRequest.execute();
								Logger.debug("*****************************************");
								return;
							} else if (deleteFavouriteRequest != null) {
								ArtistSongsRequest artistSongsRequest = (ArtistSongsRequest) deleteFavouriteRequest;
								Logger.debug("mDeleteMyPlayListFAVAPIRequest");
								artistSongsRequest.setSessionKey(sessionKey);
								artistSongsRequest.execute();
								Logger.debug("*****************************************");
								return;
							} else {
								// AppInfoRequest also runs synchronously before navigation.
								AppInfoRequest sessionLoader = new AppInfoRequest(
										null);
								sessionLoader.execute();
								// After login, the splash goes to the main menu, the account
								// screen goes to loginTargetScreen, and anything else goes to -14.
								if (currentScreenId == 0)
									handleKey(-127);
								else if (currentScreenId == -119) {
									// loginTargetScreen 2 returns to screen -119. Any other value is
									// used directly as the action number.
									if (loginTargetScreen == 2)
										handleKey(-119);
									else
										handleKey(loginTargetScreen);
								} else
									handleKey(-14);
							}
						}
					}
				}
			}
			if (response instanceof ChartRequest) {
				synchronized (lock) {
					ChartRequest chartRequest = (ChartRequest) response;
					JsonArray data = chartRequest.getData();

					singerList = new BackgroundTask();
					PlaylistManager playlist = new PlaylistManager();
					if (data != null && data.size() > 0) {
						for (int i = 0; i < data.size(); i++) {
							JsonObject item = data.get(i);
							Singer chartItem = (Singer) EntityFactory
									.getInstance().create(10, item);
							singerList.add(chartItem);
							playlist.addItem(chartItem);
						}
						// The singer rows go into a SongAdapter set on the current list view.
						songAdapter = new SongAdapter(playlist.getItems());
						listAdapter.setAdapter(songAdapter);
					}
				}

				if (currentScreenId == -17)
					handleKey(-17);
			}
			if (response instanceof ProfileRequest) {
				ProfileRequest deleteProfileRequest = (ProfileRequest) response;
				JsonObject data = deleteProfileRequest.getData();
				String message = data.getString("error_message");
				// Only the exact message "Successful." clears the account.
				if (message.equals("Successful.")) {
					userId = "";
					sessionKey = "";
					myPlaylists = null;
					sessionKey = "";
					userId = "";
					extraDownloads = 0;
					favouritePlaylists = null;
				}
			}
		} catch (Exception ex) {
			Logger.info("error onRequestCompleted" + ex.toString());
		}
		// Cleared after every response, even when a branch threw.
		currentRequest = null;
	}

	/**
	 * Cancellation only clears the in-flight markers; no screen changes.
	 */
	public final void onCancel() {
		activeRequest = -1;
		currentRequest = null;
	}

	/**
	 * Maps the result code to a message, reloads stored data and shows the message. Code 102 is
	 * retried first: with a saved account and password, ReloginTask runs on a new thread behind a
	 * wait dialog without cancel. Afterwards, code 4 goes back a screen and 201 opens the login
	 * dialog with login required.
	 */
	public final void onFailure(BaseRequest request) {
		closeDialogAfter(50);
		activeRequest = -1;
		hideStatusBar(currentScreen);
		String message = Strings.GENERIC_ERROR;
		Logger.debug(request.getClass() + "");
		switch (request.getResultCode()) {
		case 3:
			message = Strings.SERVER_INFO_ERROR;
			break;
		case 4:
			message = Strings.SONG_ERROR;
			break;
		case 6:
			message = Strings.LOGIN_ERROR;
			break;
		case 7:
			message = Strings.LIST_ERROR;
			break;
		case 9:
			message = Strings.TREND_ERROR;
			break;
		case 10:
			message = Strings.SONG_FILE_ERROR;
			break;
		case 11:
			message = Strings.MEDIA_ERROR;
			break;
		case 102:
			closeDialogAfter(100);
			loadData();
			// accountName and savedPassword must not be null here after loadData. Otherwise this
			// line throws.
			if (!accountName.equals("") && !savedPassword.equals("")) {
				new Thread(new ReloginTask(this)).start();
				showWaitScreen(false);
				return;
			}
			break;
		case 201:
			message = "Tài khoản của bạn đăng nhập sai nhiều lần, vui lòng thử lại sau 3 phút nữa.";
			break;
		}
		// loadData runs on every failure that reaches here, restoring the stored account fields.
		loadData();
		closeDialogAfter(100);
		showMessage(message);
		if (request.getResultCode() == 4)
			onBack();
		else if (request.getResultCode() == 201)
			buildLoginDialog(true);
	}

	/**
	 * Builds a notice dialog whose "detail" command (-99) is handled by ConfirmUrlListener with
	 * the given url. closeDialogAfter(50) runs first, before the dialog field is replaced.
	 */
	public final void showNotice(String message, String url) {
		closeDialogAfter(50);
		dialog = new Dialog();
		dialog.setLayout(new BorderLayout(2));
		GuideItem textBox = new GuideItem(message);
		LabelItem label = new LabelItem("Th\u00f4ng b\u00e1o");
		label.setAlignment(4);
		label.getStyle().setBgColor(0xDFACE7);
		label.getStyle().setBorder(
				ColorFactory.createCompound(null, ColorFactory.createLine(1, 0xDFACE7),
						null, null));
		dialog.add(label);

		dialog.addCommand(new DialogButton(Strings.CLOSE_LABEL, -37));
		DialogButton detailCommand = new DialogButton("Chi ti\u1ebft", -99);
		dialog.addCommand(detailCommand);
		dialog.addListener(new ConfirmUrlListener(this, url));
		textBox.getStyle().setPadding(0);
		textBox.getBorderStyle().setPadding(0);
		textBox.setEditable(false);
		textBox.setFocusable(true);
		textBox.getBorderStyle().setBorder(ColorFactory.createEmpty());
		textBox.setInputMode(4);
		dialog.setCyclic(false);
		dialog.setScrollable(true);
		dialog.getTitleBar().getStyle().setFgColor(0x841D87);
		dialog.getTitleBar().getStyle().setBorderColor(0x4E1B54);
		dialog.getTitleBar().getStyle().setBackgroundType((byte) 6);
		dialog.add(textBox);

		dialog.addCommand(new DialogButton(Strings.CLOSE_LABEL, -37));
		FileStorage.getInstance().layoutHeight(dialog, message.length());
	}

	/**
	 * Replaces any dialog with an information box. styleDialog registers the controller, so the
	 * close command (-37) reaches onEvent, which disposes the dialog.
	 */
	public final void showMessage(String message) {
		closeDialogAfter(50);
		dialog = new Dialog();
		dialog.setLayout(new BorderLayout(2));

		LabelItem label = new LabelItem("Th\u00f4ng b\u00e1o");
		label.setAlignment(4);
		label.getStyle().setBgColor(0xDFACE7);
		label.getStyle().setBorder(
				ColorFactory.createCompound(null, ColorFactory.createLine(1, 0xDFACE7),
						null, null));
		dialog.add(label);

		GuideItem textBox = new GuideItem(message);

		textBox.getStyle().setPadding(0);
		textBox.getBorderStyle().setPadding(0);
		textBox.setEditable(false);
		textBox.setFocusable(true);
		textBox.getBorderStyle().setBorder(ColorFactory.createEmpty());
		textBox.setInputMode(4);

		styleDialog(dialog);
		dialog.add(textBox);

		dialog.addCommand(new DialogButton(Strings.CLOSE_LABEL, -37));
		// FileStorage.layoutHeight is given the message length for the dialog's size.
		FileStorage.getInstance().layoutHeight(dialog, message.length());
	}

	/**
	 * Same layout as showNotice, but command -99 goes to OpenLinkDialogListener, which also receives
	 * the subscribed flag together with url.
	 */
	public final void showGuide(String message, String url, boolean subscribed) {
		closeDialogAfter(50);
		dialog = new Dialog();
		dialog.setLayout(new BorderLayout(2));
		GuideItem textBox = new GuideItem(message);
		LabelItem label = new LabelItem("Th\u00f4ng b\u00e1o");
		label.setAlignment(4);
		label.getStyle().setBgColor(0xDFACE7);
		label.getStyle().setBorder(
				ColorFactory.createCompound(null, ColorFactory.createLine(1, 0xDFACE7),
						null, null));
		dialog.add(label);

		dialog.addCommand(new DialogButton(Strings.CLOSE_LABEL, -37));
		DialogButton detailCommand = new DialogButton("H\u01b0\u1edbng d\u1eabn", -99);
		dialog.addCommand(detailCommand);
		dialog.addListener(new OpenLinkDialogListener(this, subscribed, url));
		textBox.getStyle().setPadding(0);
		textBox.getBorderStyle().setPadding(0);
		textBox.setEditable(false);
		textBox.setFocusable(true);
		textBox.getBorderStyle().setBorder(ColorFactory.createEmpty());
		textBox.setInputMode(4);
		dialog.setCyclic(false);
		dialog.setScrollable(true);
		dialog.getTitleBar().getStyle().setFgColor(0x841D87);
		dialog.getTitleBar().getStyle().setBorderColor(0x4E1B54);
		dialog.getTitleBar().getStyle().setBackgroundType((byte) 6);
		dialog.add(textBox);

		dialog.addCommand(new DialogButton(Strings.CLOSE_LABEL, -37));
		FileStorage.getInstance().layoutHeight(dialog, message.length());
	}

	/**
	 * Link dialog: OpenUrlListener handles -1590 with link, and the dialog disposes itself.
	 */
	public final void showNotification(final String text, final String link) {
		this.closeDialogAfter(50);
		(this.dialog = new Dialog()).setLayout(new BorderLayout(2));
		final LabelItem title = new LabelItem("Thông báo");
		title.setAlignment(4);
		title.getStyle().setFgColor(14658791);
		title.getStyle().setBorder(ColorFactory.createCompound(null,
				ColorFactory.createLine(1, 14658791), null, null));
		this.dialog.add(title);
		final GuideItem statusBar;
		(statusBar = new GuideItem(text)).getStyle().setBgTransparency(0);
		statusBar.getSelectedStyle().setBgTransparency(0);
		statusBar.setEditable(false);
		statusBar.setGrowByContent(true);
		statusBar.getSelectedStyle().setBorder(ColorFactory.createEmpty());
		statusBar.setAlignment(4);
		this.dialog.setScrollable(false);
		this.dialog.setAutoDispose(true);
		this.dialog.getContentPane().getStyle()
				.setGradientStartColor(8658311);
		this.dialog.getContentPane().getStyle()
				.setGradientEndColor(5118804);
		this.dialog.getContentPane().getStyle().setBackgroundType((byte) 6);
		this.dialog.add(statusBar);
		this.dialog.addCommand(new DialogButton(Strings.CLOSE_LABEL, -37));
		this.dialog.addCommand(new DialogButton("Xem chi tiết", -1590));
		this.dialog.addListener(
				new OpenUrlListener(this, link));
		FileStorage.getInstance();
		FileStorage.layoutHeight(this.dialog, text.length());
	}

	/**
	 * Builds the scan dialog. dialogId -98 marks it as the scan dialog, so a cancel command
	 * (-38) in onEvent sets scanCancelled instead of closing the input stream.
	 */
	private void showScanScreen() {
		this.formReady = false;
		this.dialog = new Dialog();
		this.dialogId = -98;
		this.dialog.revalidate();
		this.dialog.setAutoDispose(true);
		this.dialog.setLayout(new BorderLayout(2));
		this.dialog.addCommand(new DialogButton("Hủy bỏ", -38));
		this.statusBar.setText(" Đang quét");
		try {
			this.dialog.add(this.statusBar);
		} catch (Exception ex) {
			this.dialog.removeComponent(this.statusBar);
			this.dialog.add(this.statusBar);
		}
		final LabelItem separator;
		(separator = new LabelItem()).setPreferredHeight(5);
		separator.getStyle().setBorder(ColorFactory.createCompound(
				ColorFactory.createLine(1, 16777215), null, null, null));
		separator.getSelectedStyle().setBorder(ColorFactory.createCompound(
				ColorFactory.createLine(1, 16777215), null, null, null));
		separator.setAlignment(4);
		separator.getStyle().setFgColor(14658791);
		try {
			this.dialog.add(separator);
		} catch (Exception ex2) {
			this.dialog.removeComponent(separator);
			this.dialog.add(separator);
		}
		final ItemContainer group = new ItemContainer(new BorderLayout(2));
		// FolderTextBox and FoundCountText are given the controller.
		this.folderBox = new FolderTextBox(this, "Thư mục: ");
		try {
			group.add(this.folderBox);
		} catch (Exception ex3) {
			group.removeComponent(this.folderBox);
			group.add(this.folderBox);
		}
		final FoundCountText found = new FoundCountText(this, "Tìm thấy:");
		try {
			group.add(found);
		} catch (Exception ex4) {
			group.removeComponent(found);
			group.add(found);
		}
		try {
			this.dialog.add(group);
		} catch (Exception ex5) {
			this.dialog.removeComponent(group);
			this.dialog.add(group);
		}
		this.styleDialog(this.dialog);
		this.dialog.repaint();
		// formReady is set once all parts have been added.
		this.formReady = true;
		if (!AppState.compactLayout) {
			this.dialog.show(50, 50, 10, 10, true);
			return;
		}
		// Compact layouts inset by a thirty-second of the screen size.
		this.dialog.show(Screen.getInstance().getWidth() >> 5,
				Screen.getInstance().getHeight() >> 5, 10, 10, true);
	}

	/**
	 * Only a cancellable wait dialog gets the cancel command and its listener. dialogId -99
	 * makes a cancel or OK command close the open input stream.
	 */
	public final void showWaitScreen(final boolean cancellable) {
		this.dialog = new Dialog();
		this.dialogId = -99;
		this.dialog.revalidate();
		this.dialog.setAutoDispose(true);
		this.dialog.setLayout(new NullLayout());
		if (cancellable) {
			this.dialog.addCommand(new DialogButton("Hủy bỏ", -38));
			this.dialog.addListener(new WaitDialogListener(this));
		}
		this.statusBar.setText(" Vui lòng đợi");
		try {
			this.dialog.add("Center",
					this.statusBar);
		} catch (Exception ex) {
			this.dialog.removeComponent(this.statusBar);
			this.dialog.add("Center",
					this.statusBar);
		}
		this.dialog.setScrollable(false);
		this.dialog.setAutoDispose(true);
		this.dialog.getContentPane().getStyle()
				.setGradientStartColor(8658311);
		this.dialog.getContentPane().getStyle()
				.setGradientEndColor(5118804);
		this.dialog.getContentPane().getStyle().setBackgroundType((byte) 6);
		if (AppState.compactLayout) {
			this.dialog.show(
					Math.abs(Screen.getInstance().getWidth() / 2 - 50),
					Math.abs(Screen.getInstance().getWidth() / 2 - 50),
					10, 10, true);
		} else {
			this.dialog.show(
					Math.abs(Screen.getInstance().getWidth() / 2 - 50),
					Math.abs(Screen.getInstance().getWidth() / 2 - 50),
					10, 10, true);
		}
		this.formReady = true;
	}

	/**
	 * Progress dialog for downloads and copies. dialogId -99 lets back and cancel close the
	 * stream. A download (copying false) also shows the percent bar. smallInset picks 50 px
	 * instead of 60 px insets on large layouts.
	 */
	private void showProgressScreen(final boolean smallInset,
			final boolean copying) {
		this.dialog = new Dialog();
		this.dialogId = -99;
		this.dialog.revalidate();
		this.dialog.setAutoDispose(true);
		this.dialog.setLayout(new BorderLayout(2));
		this.dialog.addCommand(new DialogButton("Hủy bỏ", -38));
		// The bar is created in both modes because the cancel command resets it.
		this.percentBar = new ToggleButton(
				AppState.getInstance().icons[28],
				AppState.getInstance().icons[29], false);
		if (copying) {
			this.statusBar.setText(" Đang sao chép");
		} else {
			this.statusBar.setText(" Đang tải về");
		}
		try {
			this.dialog.add(this.statusBar);
		} catch (Exception ex) {
			this.dialog.removeComponent(this.statusBar);
			this.dialog.add(this.statusBar);
		}
		final LabelItem separator;
		(separator = new LabelItem()).setPreferredHeight(5);
		separator.getStyle().setBorder(ColorFactory.createCompound(
				ColorFactory.createLine(1, 16777215), null, null, null));
		separator.getSelectedStyle().setBorder(ColorFactory.createCompound(
				ColorFactory.createLine(1, 16777215), null, null, null));
		separator.setAlignment(4);
		separator.getStyle().setFgColor(14658791);
		this.dialog.add(separator);
		final ItemContainer group = new ItemContainer(new BorderLayout(2));
		if (!copying) {
			this.progressListener = new CopyProgressView(this, copying);
			group.add(this.progressListener);
			this.dialog.add(group);
			try {
				this.dialog.add(this.percentBar);
			} catch (Exception ex) {
				Logger.debug("Add new process bar");
				this.dialog.removeComponent(this.percentBar);
				this.dialog.add(this.percentBar);
			}
		} else {
			this.progressListener = new CopyProgressView(this, copying);
			group.add(this.progressListener);
			this.dialog.add(group);
		}
		this.styleDialog(this.dialog);
		if (smallInset) {
			if (!AppState.compactLayout) {
				this.dialog.show(50, 50, 10, 10, true);
				return;
			}
			this.dialog.show(Screen.getInstance().getWidth() >> 5,
					Screen.getInstance().getHeight() >> 5, 10, 10,
					true);
		} else if (!AppState.compactLayout) {
			this.dialog.show(60, 60, 10, 10, true);
		} else {
			this.dialog.show(Screen.getInstance().getWidth() >> 5,
					Screen.getInstance().getHeight() >> 5, 10, 10,
					true);
		}
	}

	/**
	 * Turns an event into a command id: from the command itself, from the component's name for
	 * component events, or from the selected row for a list. Back (-37) and cancel (-38) get
	 * dialog-specific handling first, and the id then goes to handleCommand.
	 */
	public final void onEvent(final Event event) {
		Logger.info(new StringBuffer().append("mPlayListSelectedIndex = ")
				.append(this.itemIndex).toString());
		Logger.debug(new StringBuffer().append("Screen ")
				.append(currentScreenId).toString());
		final DialogButton command = event.getCommand();
		int commandId = 0;
		if (command == null) {
			final Component component = (Component) event.getSource();
			try {
				commandId = Integer.parseInt(component.getName());
			} catch (Exception ex2) {
				Logger.debug(new StringBuffer()
						.append("error actionPerformed").append(ex2.toString())
						.toString());
			}
			if (component instanceof PlaylistManager) {
				Logger.debug("List click");
				// A list pick is passed on as the row index, which is 0 or more; handleCommand
				// reads such values as row picks on most screens.
				commandId = ((PlaylistManager) component).getSelectedIndex();
			}
		} else {
			// The -37 command acts on a visible dialog according to dialogId and then
			// closes it. With no visible dialog it counts as back and never reaches handleCommand.
			if ((commandId = command.getId()) == -37) {
				if (this.dialog != null && this.dialog.isVisible()) {
					// Closing the stream makes the copy loop's next read fail, which ends the
					// download.
					if (this.dialogId == -99) {
						try {
							this.inputStream.close();
							this.inputStream = null;
							MusicPlayer.getInstance().setDuration(0L);
						} catch (Exception ex3) {
						}
					} else if (this.dialogId == -67) {
						// If no session key is stored, an empty saved password or account name opens
						// the login dialog; otherwise request 7 is sent with the stored account.
						// If a session key is present, the app goes to screen -127.
						if (this.sessionKey.equals("")) {
							Logger.info(
									"Khong con Session Key trong apps");
							if (this.savedPassword.equals("")
									|| this.accountName.equals("")) {
								Logger.info("Khong con Password");
								this.buildLoginDialog(true);
								return; // the form stays up: the closing below is for the update dialog
							} else {
								Logger.info("Con Password");
								this.closeDialogAfter(100);
								this.startRequest(7, this.accountName,
										this.savedPassword, new String("ABCD"));
							}
						} else {
							Logger.info("Session Key trong apps");
							this.handleKey(-127);
						}
					}
					// Runs for every dialogId value once the dialog is visible, including
					// ones that have no branch above.
					this.closeDialogAfter(0);
					return;
				}
				if (!(Screen.getInstance().current instanceof Dialog)) // closing a dialog left over below another is no back
					this.onBack();
				return;
			} else if (commandId == -38) {
				Logger.info("EVENT CANCEL ============================================");
				if (this.dialogId == -99) {
					this.aborted = true; // before the close, so the failed read is taken as the cancel
					try {
						this.inputStream.close();
						this.inputStream = null;
						MusicPlayer.getInstance().setDuration(0L);
					} catch (Exception ex4) {
					}
				}
				if (this.dialogId == -98) {
					this.scanCancelled = true;
					this.closeDialogAfter(100);
				}
			}
		}
		Logger.debug(new StringBuffer().append("Event ").append(commandId)
				.toString());
		// -62 is ignored while the loading indicator shows, so a copy cannot start while a list is
		// loading.
		if (commandId == -62 && this.isStatusBarShown()) {
			return;
		}
		this.handleCommand(commandId);
	}

	/**
	 * Pops the history: historySize drops by one, and the slot it then points to is shown. With
	 * stack [-127, -14] and size 2, back shows screenStack[1], which is -14. Several screens have
	 * a fixed parent instead.
	 */
	public final void onBack() {
		// Recorded so the main menu can focus the button for the screen being left.
		this.lastScreen = currentScreenId;
		Logger.debug(new StringBuffer().append("BACK")
				.append(this.historySize).append(" ")
				.append(this.screenStack[this.historySize]).toString());
		if (this.historySize > 0) {
			--this.historySize;
		}
		if (currentScreenId == -106) {
			this.handleKey(-14);
			return;
		}
		if (currentScreenId == 127) {
			this.resetSelection();
			this.handleKey(-7);
			return;
		}
		// The player's settings (-69) go back to the player as it is: the list it was started
		// from has been released meanwhile.
		if (currentScreenId == -69) {
			currentScreenId = -2;
			this.showListenScreen();
			return;
		}
		switch (currentScreenId) {
			case -127: {
				this.showExitConfirm();
				return;
			}
			case -119: {
				this.handleKey(-14);
				return;
			}
			case -14: {
				this.handleKey(-127);
				return;
			}
			case -9:
			case -3: {
				this.handleKey(-127);
				return;
			}
			default: {
				// showScreen is called directly, so going back pushes nothing. A size of 0 falls
				// back to the main menu.
				this.showScreen(
						(this.historySize > 0 && this.historySize < 100)
								? this.screenStack[this.historySize]
								: -127);
				return;
			}
		}
	}

	// Puts the loading indicator on the screen if it is not there yet.
	private void showStatusBar(final ScreenForm screen, final int position) {
		if (screen == null) {
			return;
		}
		if (!screen.contains(this.statusBar)) {
			Logger.debug("Load");
			// Dialog layouts take the indicator in the centre. Other layouts take it at
			// position when that is a valid content position, otherwise at the top.
			if (screen.getLayout() != null
					&& screen.getLayout() instanceof NullLayout) {
				try {
					screen.add("Center",
							this.statusBar);
				} catch (Exception ex) {
					screen.removeComponent(this.statusBar);
					screen.add("Center",
							this.statusBar);
				}
			} else if (position >= 0
					&& position < screen.getContentPane()
							.getComponentCount()) {
				try {
					screen.insertComponent(position,
							this.statusBar);
				} catch (Exception ex2) {
					screen.removeComponent(this.statusBar);
					screen.insertComponent(position, this.statusBar);
				}
			} else {
				try {
					screen.insertComponent(0, this.statusBar);
				} catch (Exception ex3) {
					screen.removeComponent(this.statusBar);
					screen.insertComponent(0, this.statusBar);
				}
			}
			// On the search screen the bar is repainted at once, except when arriving from the
			// player.
			if (currentScreenId == -7
					|| currentScreenId == -8) {
				if (this.leftScreenId == -2) {
					Logger.info("Here repaint");
				} else {
					screen.repaint();
				}
			}
		}
	}

	/**
	 * True while the loading indicator is on the current screen; handlers treat that as a list
	 * still loading.
	 */
	private boolean isStatusBarShown() {
		try {
			return this.currentScreen.contains(this.statusBar);
		} catch (Exception ex) {
			return false;
		}
	}

	private void hideStatusBar(final ScreenForm screen) {
		if (screen == null) {
			return;
		}
		if (screen.contains(this.statusBar)) {
			Logger.debug("Hide");
			screen.removeComponent(this.statusBar);
			screen.repaint();
		}
	}

	// Reads the saved settings and, when a memory card is present, the stored lists.
	private void loadData() {
		// storageLock serialises loadData and saveData so that the record stores are never read and
		// written at the same time.
		synchronized (this.storageLock) {
			try {
				// The record cache is loaded before PreferencesStore opens.
				RecordStoreCache.getInstance().load();
				final PreferencesStore store;
				(store = new PreferencesStore()).open();
				try {
					// The keys are 10 session key, 1 user id, 3 account name, 2 saved password, 4 mode,
					// 6 auto-switch, 7 error code and 8 load count. Reading stops at the first
					// failure, so the later fields keep their current values.
					this.sessionKey = new String(store.read(10));
					this.userId = new String(store.read(1));
					this.accountName = new String(store.read(3));
					this.savedPassword = new String(store.read(2));
					DownloadManager.musicQuality = Integer
							.parseInt(new String(store.read(4)));
					DownloadManager.autoNext = Integer
							.parseInt(new String(store.read(6)));
					DownloadManager.shuffleMode = Integer
							.parseInt(new String(store.read(7)));
					DownloadManager.repeatOne = Integer
							.parseInt(new String(store.read(8)));
				} catch (Exception ex) {
				}
				// hasMemoryCard is logged as the memory-card flag in syncPlaylist. When it is false, only
				// the settings are loaded and the song lists are left untouched.
				if (!this.hasMemoryCard) {
					store.close();
					return;
				}
				try {
					FileStorage.getInstance();
					// List numbers: 4 saved ids, 5 all songs, 1 artists, 3 playlists, 2 playlist
					// ids. A list that fails to load keeps its current object.
					savedSongIds = FileStorage.loadList(4);
				} catch (Exception ex5) {
				}
				try {
					// Short pauses separate the reads.
					Thread.sleep(50L);
				} catch (InterruptedException ex6) {
					ex6.printStackTrace();
				}
				try {
					FileStorage.getInstance();
					allSongs = FileStorage.loadList(5);
				} catch (Exception ex7) {
				}
				try {
					FileStorage.getInstance();
					this.savedArtists = FileStorage.loadList(1);
				} catch (Exception ex8) {
				}
				try {
					Thread.sleep(50L);
				} catch (InterruptedException ex9) {
					ex9.printStackTrace();
				}
				try {
					FileStorage.getInstance();
					playlists = FileStorage.loadList(3);
				} catch (Exception ex10) {
				}
				try {
					FileStorage.getInstance();
					playlistMeta = FileStorage.loadList(2);
				} catch (Exception ex11) {
				}
				try {
					// storedValue, the download count, is loaded last.
					FileStorage.getInstance().loadStoredValue();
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
		synchronized (this.storageLock) {
			try {
				RecordStoreCache.getInstance().clear();
				final PreferencesStore store;
				(store = new PreferencesStore()).open();
				try {
					store.setUserId(this.userId);
					store.setSessionKey(this.sessionKey);
					store.setAccountName(this.accountName);
					store.setStoredPassword(this.savedPassword);
					store.setQuality(String.valueOf(DownloadManager.musicQuality));
					store.setAutoSwitchOnEnd(
							String.valueOf(DownloadManager.autoNext));
					store.setShuffle(String.valueOf(DownloadManager.shuffleMode));
					store.setRepeatOne(String.valueOf(DownloadManager.repeatOne));
				} catch (Exception ex) {
				}
				if (!this.hasMemoryCard) {
					store.close();
					return;
				}
				// Same list numbers as loadData, written with playlists first and saved ids and
				// playlist ids last.
				FileStorage.getInstance().saveList(playlists, 3);
				try {
					Thread.sleep(50L);
				} catch (InterruptedException ex2) {
					ex2.printStackTrace();
				}
				FileStorage.getInstance().saveList(this.savedArtists, 1);
				try {
					Thread.sleep(50L);
				} catch (InterruptedException ex3) {
					ex3.printStackTrace();
				}
				// A longer pause, 300 ms in all, comes before allSongs is written.
				try {
					Thread.sleep(250L);
				} catch (InterruptedException ex4) {
					ex4.printStackTrace();
				}
				FileStorage.getInstance().saveList(allSongs, 5);
				try {
					Thread.sleep(50L);
				} catch (InterruptedException ex5) {
					ex5.printStackTrace();
				}
				FileStorage.getInstance().saveList(savedSongIds, 4);
				try {
					Thread.sleep(50L);
				} catch (InterruptedException ex6) {
					ex6.printStackTrace();
				}
				FileStorage.getInstance().saveList(playlistMeta, 2);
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
	 * Merges songIds into the offline playlist with the same id, or appends a new playlist with
	 * them, keeping playlists and playlistMeta aligned, then saves both. Stored "a;b" plus "b;c"
	 * gives "a;b;c".
	 */
	public static void addToPlaylist(final PlaylistEntry playlist,
			final String songIds) {
		final String id = playlist.getId();
		for (int i = 0; i < DownloadManager.playlists.size(); ++i) {
			if (((PlaylistEntry) DownloadManager.playlists.elementAt(i)).getId()
					.equals(id)) {
				String storedIds;
				if ((storedIds = DownloadManager.playlistMeta.elementAt(i)
						.toString()).equals("")) {
					storedIds = songIds;
				} else {
					final String[] stored = StringUtil.split(storedIds, ";");
					FileStorage.getInstance();
					final String[] sorted = FileStorage.sortStrings(stored);
					final String[] added = StringUtil.split(songIds, ";");
					for (int j = 0; j < added.length; ++j) {
						final String addedId = added[j];
						Logger.info(new StringBuffer().append("newId = ")
								.append(addedId).toString());
						if (FileStorage.getInstance()
								.findIndexIn(addedId, sorted) == -1) {
							storedIds = new StringBuffer().append(storedIds)
									.append(";").append(addedId).toString();
						}
					}
				}
				DownloadManager.playlistMeta.removeElementAt(i);
				DownloadManager.playlistMeta.insertElementAt(storedIds, i);
				FileStorage.getInstance().saveList(
						DownloadManager.playlists, 3);
				FileStorage.getInstance().saveList(
						DownloadManager.playlistMeta, 2);
				return;
			}
		}
		Logger.info("chua he add lan nao");
		DownloadManager.playlists.addElement(playlist);
		DownloadManager.playlistMeta.addElement(songIds);
		FileStorage.getInstance().saveList(
				DownloadManager.playlists, 3);
		FileStorage.getInstance().saveList(
				DownloadManager.playlistMeta, 2);
	}

	/**
	 * Copies songs into playlist (copying true) or downloads them, on a PlaylistSyncThread behind
	 * the progress dialog. It refuses when copying at 1000 offline songs, and for "Local#"
	 * playlists. Playback is stopped first, and wasPlaying remembers whether to resume.
	 */
	public final void syncPlaylist(final BackgroundTask songs,
			final boolean copying,
			final PlaylistEntry playlist) {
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
		MusicPlayer.initialized = false;
		this.wasPlaying = false;
		this.currentPlaylistName = "";
		this.cancelled = false;
		this.downloadCancelled = false;
		if (copying) {
			this.syncedPlaylist = playlist;
			try {
				Logger.debug(new StringBuffer().append("SyncPlayList ")
						.append(this.syncedPlaylist.getId()).append(" Name =")
						.append(this.syncedPlaylist.getName())
						.toString());
			} catch (Exception ex2) {
			}
		}
		Logger.info("sync SyncPlayList");
		this.downloadCancelled = false;
		MusicPlayer.initialized = true;
		// wasPlaying records whether playback was running, so resumePlayback restarts it only in
		// that case.
		if (MusicPlayer.getInstance().isPlaying()) {
			Logger.info("phat ============================================");
			this.wasPlaying = true;
		}
		MusicPlayer.getInstance().stopPlayer();
		Logger.debug("Download Starting.");
		if (!this.hasMemoryCard) {
			Logger.debug(new StringBuffer().append("isHasMemoryCard = ")
					.append(this.hasMemoryCard).toString());
			MusicPlayer.initialized = false;
			this.showMessage("Vui lòng gắn thẻ nhớ");
			this.resumePlayback();
			return;
		}
		try {
			// The thread is created before the dialog and started only once the dialog is up.
			this.downloadThread = new PlaylistSyncThread(this, songs, copying);
			this.showProgressScreen(true, copying);
			this.downloadThread.start();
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
			// The song is removed first. If it is in the store, its saved id is removed and
			// deleteSongFiles is called with its id.
			this.removeSongById(song.getId(), true);
		} catch (Exception ex) {
		}
		try {
			final int findIndex;
			if ((findIndex = FileStorage.getInstance()
					.findIndex(song.getId())) != -1) {
				removeSavedSongAt(findIndex, true);
				deleteSongFiles(song.getId());
			}
		} catch (Exception ex2) {
			Logger.debug(new StringBuffer()
					.append("DeleteSonginScreenSongoffLine : ").append(ex2)
					.toString());
		}
	}

	/**
	 * Deletes the offline playlist at itemIndex. For each of its ids, the saved id, the files and
	 * the allSongs entry are removed, whether or not another playlist lists that id. Then the row,
	 * the ids and the playlist at that index are removed, and everything is saved with saveData.
	 */
	public final void deletePlaylist(final int itemIndex,
			final boolean closeDialog) {
		final PlaylistEntry playlist;
		if ((playlist = (PlaylistEntry) DownloadManager.playlists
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
			if (ids == null) {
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
					// savedSongIds is checked first, so findIndex is never called on an empty
					// list.
					if (!DownloadManager.savedSongIds.isEmpty()
							&& (findIndex = FileStorage
									.getInstance().findIndex(ids[i])) != -1) {
						// save false: the lists are saved once by saveData below.
						removeSavedSongAt(findIndex, false);
						deleteSongFiles(ids[i]);
					}
					this.removeSongById(ids[i], false);
				}
			}
		}
		try {
			this.listAdapter.getList().removeItem(itemIndex);
			if (closeDialog) {
				this.closeDialogAfter(50);
			}
		} catch (Exception ex5) {
		}
		try {
			// Both parallel lists lose the same index.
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
			getInstance().saveData();
		} catch (Exception ex9) {
			this.closeDialogAfter(100);
		}
		if (closeDialog) {
			this.closeDialogAfter(100);
		}
		this.formReady = false;
	}

	/**
	 * Selects a row, falling back to row 0 if that throws.
	 */
	public final void setListIndex(final int index) {
		try {
			if (this.listAdapter != null) {
				this.listAdapter.setSelectedIndex(index);
			}
			return;
		} catch (Exception ex) {
			this.listAdapter.setSelectedIndex(0);
			return;
		}
	}

	final void resumePlayback() {
		if (this.wasPlaying) {
			MusicPlayer.getInstance().resumePlayback();
		}
	}

	/**
	 * Ends a download with a message: cancel state through -38, the dialog closed, a plain or
	 * linked message shown, then playback resumed if it was running.
	 */
	final void showError(final boolean withLink, final String text) {
		MusicPlayer.initialized = false;
		this.handleCommand(-38);
		this.closeDialogAfter(100);
		if (withLink) {
			this.showNotification(text,
					"http://music.example");
		} else {
			this.showMessage(text);
		}
		this.resumePlayback();
	}

	// Returns the songs that are neither local nor already stored.
	private static BackgroundTask filterUnsaved(final BackgroundTask track) {
		final BackgroundTask unsaved = new BackgroundTask();
		for (int i = 0; i < track.size(); ++i) {
			try {
				final Song song;
				if ((song = (Song) track.elementAt(i)).getId()
						.indexOf("Local#") == -1
						&& FileStorage.getInstance().findIndex(
								song.getId()) == -1) {
					unsaved.addElement(song);
				}
			} catch (Exception ex) {
				// An element that fails, for example one that is not a Song, ends the scan with
				// what has been collected.
				return unsaved;
			}
		}
		return unsaved;
	}

    /**
     * Central command router. The update dialog's confirm is checked first, then commands that
     * mean the same on every screen, then screen-specific handling by currentScreenId, where
     * values of 0 and above are list row picks. Checked exceptions are rethrown wrapped by
     * rethrow.
     */
    public final void handleCommand(int event) {
        try {
            // event -109 is handled again as -68
            while (true) {
                if (event != -26 && event != -27) {
                    onKeyActivity();
                }
                // confirmation dialog for opening the external link
                if (dialog != null && dialog.isShowing() && dialogId == -67) {
                    switch (event) {
                        case -39:
                            if (dialog.isShowing() && dialogId == -67) {
                                // A true result from platformRequest makes the app quit at once.
                                if (AppState.getInstance().platformRequest(downloadUrl)) {
                                    AppState.getInstance().notifyDestroyed();
                                    return;
                                }
                                Thread.sleep(100L);
                                // On some platforms, matched by name, the app also quits after a
                                // short wait.
                                String platform = System.getProperty("microedition.platform").toLowerCase();
                                if (platform.indexOf("nokia") != -1 || platform.indexOf("sonyericsson") != -1 || platform.indexOf("rim") != -1) {
                                    AppState.getInstance().notifyDestroyed();
                                }
                                return;
                            }
                            break;
                        default:
                            break;
                    }
                }
                switch (event) {
                    // -128 opens the player options screen -69.
                    case -128:
                        handleKey(-69);
                        return;
                    // Home records in lastScreen which menu button to focus, mapping list and song
                    // screens to their menu entry. A song list opened from the charts (-13 with
                    // prevScreen -1) gives -1.
                    case -126:
                        // Clears the folder choices of the card browser.
                        DirectoryCache.entries.clear();
                        switch (currentScreenId) {
                            case -106:
                            case -17:
                                lastScreen = -106;
                                break;
                            case -25:
                                lastScreen = -25;
                                break;
                            case -18:
                                lastScreen = -18;
                                break;
                            case -16:
                                lastScreen = -16;
                                break;
                            case -13:
                            case -2:
                                switch (prevScreen) {
                                    case -106:
                                    case -17:
                                        lastScreen = -106;
                                        break;
                                    case -18:
                                        lastScreen = -18;
                                        break;
                                    case -16:
                                        lastScreen = -16;
                                        break;
                                    case -9:
                                    case -3:
                                        lastScreen = -3;
                                        break;
                                    case -8:
                                    case -7:
                                        lastScreen = -7;
                                        break;
                                    case -5:
                                    case -1:
                                        lastScreen = -1;
                                        break;
                                    case 121:
                                        lastScreen = 121;
                                        break;
                                    default:
                                        break;
                                }
                                break;
                            case -9:
                            case -3:
                                lastScreen = -3;
                                break;
                            case -8:
                            case -7:
                                lastScreen = -7;
                                break;
                            case -5:
                            case -1:
                                lastScreen = -1;
                                break;
                            case 121:
                                lastScreen = 121;
                                break;
                            default:
                                break;
                        }
                        handleKey(-127);
                        return;
                    case -124:
                        if (currentScreenId == -24) {
                            return;
                        }
                        Logger.info("Show Help");
                        // The guide command resets paging and selection before showing the guide
                        // screen -125.
                        currentPage = 1;
                        selectedIndex = 0;
                        itemIndex = 0;
                        handleKey(-125);
                        return;
                    case -123:
                        // Downloads the selected song. The checks run in order: the player is
                        // ready, hasMemoryCard is set, the player has no error, and the song is neither
                        // "Local#" nor already stored.
                        if (listAdapter != null && listAdapter.getList().size() != 0) {
                            Song song = (Song) listAdapter.getSelectedItem();
                            currentSong = song;
                            Logger.info("" + song.getName());

                            if (!MusicPlayer.getInstance().isReady()) {
                                return;
                            }
                            MusicPlayer.initialized = true;

                            if (!hasMemoryCard) {
                                MusicPlayer.initialized = false;
                                showMessage(Strings.MAIN_IS_LOADING);
                                return;
                            }
                            if (MusicPlayer.getInstance().hasError()) {
                                MusicPlayer.initialized = false;
                                showMessage(Strings.GENERIC_ERROR);
                                return;
                            }
                            // Card files ("Local#") and songs the player already has locally are
                            // not downloaded again.
                            if (song.getId().indexOf("Local#") == -1 && !MusicPlayer.getInstance().hasLocalFile(song.getId())) {
                                // The download thread is created, the progress dialog shown, and
                                // then the thread started.
                                downloadThread = new DownloadThread(this, song);
                                // Waiting for downloading song
                                showProgressScreen(false, false);
                                downloadThread.start();
                                return;
                            }
                            closeDialogAfter(100);
                            showMessage("Bài hát đã tải về rồi.");
                            MusicPlayer.initialized = false;
                            return;
                        }
                        return;
                    case -120:
                        showCreateDialog(false);
                        return;
                    case -109:
                        event = -68;
                        continue;
                    case -62:
                        Logger.debug("EVENT_FAVORITE_SYNCEVENT_FAVORITE_SYNCEVENT_FAVORITE_SYNCEVENT_FAVORITE_SYNCEVENT_FAVORITE_SYNC");
                        // hasMemoryCard gates every sync and download action. While it is false the event
                        // is ignored.
                        if (!hasMemoryCard) {
                            return;
                        }
                        switch (currentScreenId) {
                            case -122:
                                if (listAdapter != null && listAdapter.getList().size() != 0) {
                                    if (isStatusBarShown()) {
                                        return;
                                    }
                                    // Only the current page of all songs is offered, minus those
                                    // already saved.
                                    if (queueList != null && !queueList.isEmpty()) {
                                        Logger.debug("Here in " + queueList.size());
                                        showDownloadSongs(filterUnsaved(queueList), null);
                                        return;
                                    }
                                    return;
                                }
                                return;
                            case -104: {
                                if (!hasMemoryCard) {
                                    return;
                                }
                                if (listAdapter.getList().size() == 0) {
                                    return;
                                }
                                if (playlists.isEmpty()) {
                                    return;
                                }
                                if (isStatusBarShown()) {
                                    return;
                                }
                                itemIndex = listAdapter.getSelectedIndex();
                                // itemIndex indexes both playlists and playlistMeta.
                                PlaylistEntry plst = (PlaylistEntry) playlists.elementAt(itemIndex);
                                if (plst == null) {
                                    return;
                                }
                                Logger.debug("adklhafjkhasklhsfjgsdjfhsjfghf=" + plst.getName());
                                if (plst != null && plst.getId().indexOf("Local#") != -1) {
                                    closeDialogAfter(100);
                                    showMessage("Không thể tải về playlist nhạc từ thẻ nhớ.");
                                    return;
                                }
                                String songsString = playlistMeta.elementAt(itemIndex).toString();
                                if (songsString == null) {
                                    return;
                                }
                                Logger.debug("adklhafjkhasklhsfjgsdjfhsjfghf=" + plst.getName());

                                String[] rsArrSongId = StringUtil.split(songsString, ";");
                                pagedSongList = new BackgroundTask();
                                // Every id of the playlist is offered, not just the page shown.
                                for (int j = 0; j < rsArrSongId.length; j++) {
                                    Logger.debug("rsArrSongId[j] = " + rsArrSongId[j]);
                                    Song item;
                                    if ((item = findSongById(rsArrSongId[j])) != null && !pagedSongList.contains(item)) {
                                        pagedSongList.add(item);
                                    }
                                }
                                Logger.debug("adklhafjkhasklhsfjgsdjfhsjfghf" + pagedSongList.size());
                                if (pagedSongList.isEmpty()) {
                                    showMessage("Không có bài hát nào trong danh mục này");
                                    return;
                                }
                                showDownloadSongs(filterUnsaved(pagedSongList), plst);
                                return;
                            }
                            case -22:
                                if (!hasMemoryCard) {
                                    return;
                                }
                                fromFavorites = false;
                                Logger.debug("copy me SCREEN_MYPLAYLISTFAVORITE");
                                if (listAdapter != null && listAdapter.getList().size() != 0) {
                                    if (isStatusBarShown()) {
                                        return;
                                    }
                                    itemIndex = listAdapter.getSelectedIndex();
                                    // Favourite playlists (-22) are read from favouritePlaylists. Own
                                    // playlists (-19) are read from myPlaylists.
                                    PlaylistEntry favouritePlaylist = (PlaylistEntry) favouritePlaylists.elementAt(itemIndex);
                                    // A loader thread is started with the picked playlist, behind
                                    // a cancellable wait dialog.
                                    Thread loaderThread = new Thread(new AlbumRefresher(this, favouritePlaylist));
                                    loaderThread.start();
                                    showWaitScreen(true);
                                    return;
                                }
                                return;
                            case -19:
                                if (!hasMemoryCard) {
                                    return;
                                }
                                fromFavorites = false;
                                Logger.debug("copy me SCREEN_MYPLAYLIST");
                                if (listAdapter != null && listAdapter.getList().size() != 0) {
                                    if (isStatusBarShown()) {
                                        return;
                                    }
                                    itemIndex = listAdapter.getSelectedIndex();
                                    PlaylistEntry item = (PlaylistEntry) myPlaylists.elementAt(itemIndex);
                                    Logger.debug("Request Album = " + item.getName());
                                    Thread loaderThread = new Thread(new AlbumSongsLoader(this, item));
                                    loaderThread.start();
                                    showWaitScreen(true);
                                    return;
                                }
                                return;
                            case -13:
                                Logger.debug("adklhafjkhasklhsfjgsdjfhsjfgadadadasdxcvxvxv345345345hf");
                                // On the song screen -13, the action depends on which list opened
                                // it, which is stored in prevScreen.
                                switch (prevScreen) {
                                    case -106:
                                        Logger.debug("adklhafjkhasklhsfjgsdjfhsjfgadadadasdxcvxvxv345345345hf");
                                        if (listAdapter != null && listAdapter.getList().size() != 0) {
                                            if (isStatusBarShown()) {
                                                return;
                                            }
                                            if (artistSongs.isEmpty()) {
                                                return;
                                            }
                                            showDownloadSongs(filterUnsaved(artistSongs), null);
                                            return;
                                        }
                                        return;
                                    case -104:
                                        Logger.debug("-------------------------------------");
                                        if (listAdapter != null && listAdapter.getList().size() != 0) {
                                            if (isStatusBarShown()) {
                                                return;
                                            }
                                            if (pagedSongList == null) {
                                                return;
                                            }
                                            if (pagedSongList.isEmpty()) {
                                                return;
                                            }
                                            if ((PlaylistEntry) playlists.elementAt(itemIndex) == null) {
                                                return;
                                            }
                                            showDownloadSongs(filterUnsaved(pagedSongList), null);
                                            return;
                                        }
                                        return;
                                    // -22 breaks out of this switch to the favourite-sync code
                                    // below it.
                                    case -22:
                                        break;
                                    case -19:
                                        Logger.debug("sync SCREEN_MYPLAYLIST");
                                        if (listAdapter != null && listAdapter.getList().size() != 0) {
                                            Logger.debug("sync SCREEN_MYPLAYLIST");
                                            if (isStatusBarShown()) {
                                                return;
                                            }
                                            Logger.debug("sync SCREEN_MYPLAYLIST");
                                            if (listAdapter.getList().size() <= 0) {
                                                return;
                                            }
                                            Logger.debug("sync SCREEN_MYPLAYLIST");
                                            if (playlistSongs == null) {
                                                return;
                                            }
                                            Logger.debug("sync SCREEN_MYPLAYLIST");
                                            if (playlistSongs.isEmpty()) {
                                                return;
                                            }
                                            Logger.debug("sync SCREEN_MYPLAYLIST");
                                            // Syncs the loaded songs (playlistSongs) into the
                                            // selected own playlist, and only that one.
                                            PlaylistEntry myPlaylist = (PlaylistEntry) myPlaylists.elementAt(itemIndex);
                                            syncPlaylist(playlistSongs, true, myPlaylist);
                                            return;
                                        }
                                        return;
                                    default:
                                        return;
                                }
                                // favourite playlist sync
                                if (listAdapter != null && listAdapter.getList().size() != 0) {
                                    if (isStatusBarShown()) {
                                        return;
                                    }
                                    if (listAdapter.getList().size() <= 0) {
                                        return;
                                    }
                                    if (playlistSongs == null) {
                                        return;
                                    }
                                    if (playlistSongs.isEmpty()) {
                                        return;
                                    }
                                    PlaylistEntry favorite = (PlaylistEntry) favouritePlaylists.elementAt(itemIndex);
                                    syncPlaylist(playlistSongs, true, favorite);
                                    break;
                                }
                                return;
                            default:
                                break;
                        }
                        return;
                    // Delete opens a confirm dialog whose kind (see buildDeleteDialog) tells
                    // ActionResultHandler what to delete.
                    case -61:
                        switch (currentScreenId) {
                            case -122:
                                if (listAdapter != null && listAdapter.getList().size() != 0) {
                                    selectedIndex = listAdapter.getSelectedIndex();
                                    Song item;
                                    if ((item = (Song) listAdapter.getSelectedItem()) == null) {
                                        return;
                                    }
                                    buildDeleteDialog(selectedIndex, 1, item);
                                    // The screen is rebuilt behind the dialog, and setListIndex
                                    // puts the selection back.
                                    handleKey(-122);
                                    setListIndex(selectedIndex);
                                    return;
                                }
                                return;
                            case -104:
                                if (listAdapter != null && listAdapter.getList().size() != 0) {
                                    if (playlists.isEmpty()) {
                                        return;
                                    }
                                    itemIndex = listAdapter.getSelectedIndex();
                                    PlaylistEntry plst;
                                    if ((plst = (PlaylistEntry) playlists.elementAt(itemIndex)) == null) {
                                        return;
                                    }
                                    buildDeleteDialog(itemIndex, 2, plst);
                                    if (playlists.size() <= 0) {
                                        // With no playlists left, allSongs and queueList are
                                        // emptied as well.
                                        allSongs.removeAllElements();
                                        queueList.removeAllElements();
                                    }
                                    handleKey(-104);
                                    return;
                                }
                                return;
                            case -22:
                                if (listAdapter != null && listAdapter.getList().size() != 0) {
                                    Logger.info("SCREEN_MYPLAYLISTFAVORITE delete");
                                    itemIndex = listAdapter.getSelectedIndex();
                                    PlaylistEntry gi;
                                    if ((gi = (PlaylistEntry) favouritePlaylists.elementAt(itemIndex)) == null) {
                                        return;
                                    }
                                    Logger.info("SCREEN_MYPLAYLISTFAVORITE " + gi.getName());
                                    buildDeleteDialog(itemIndex, 3, gi);
                                    return;
                                }
                                return;
                            case -19:
                                if (listAdapter != null && listAdapter.getList().size() != 0) {
                                    Logger.info("SCREEN_MYPLAYLIST delete");
                                    itemIndex = listAdapter.getSelectedIndex();
                                    PlaylistEntry gi;
                                    if ((gi = (PlaylistEntry) myPlaylists.elementAt(itemIndex)) == null) {
                                        return;
                                    }
                                    Logger.info("SCREEN_MYPLAYLIST" + gi.getName());
                                    buildDeleteDialog(itemIndex, 4, gi);
                                    return;
                                }
                                return;
                            case -13:
                                switch (prevScreen) {
                                    case -106:
                                        if (listAdapter != null && listAdapter.getList().size() != 0) {
                                            selectedIndex = listAdapter.getSelectedIndex();
                                            // deleteType 0 is passed for an artist's song.
                                            buildDeleteDialog(0, 1, (Song) listAdapter.getSelectedItem());
                                            handleKey(-13);
                                            setListIndex(selectedIndex);
                                            return;
                                        }
                                        return;
                                    case -104:
                                        if (listAdapter != null && listAdapter.getList().size() != 0 && pagedSongList != null && !pagedSongList.isEmpty()) {
                                            selectedIndex = listAdapter.getSelectedIndex();
                                            Song item;
                                            if ((item = (Song) pagedSongList.elementAt(selectedIndex)) == null) {
                                                return;
                                            }
                                            Logger.info("delete song in SCREEN_MYPLAYLIST" + item.getName());
                                            buildDeleteDialog(itemIndex, 7, item);
                                            return;
                                        }
                                        return;
                                    case -22:
                                        if (listAdapter != null && listAdapter.getList().size() != 0 && playlistSongs != null && !playlistSongs.isEmpty()) {
                                            Logger.info("DELETE SONG SCREEN_MYPLAYLISTFAVORITE");
                                            selectedIndex = listAdapter.getSelectedIndex();
                                            Song item;
                                            if ((item = (Song) playlistSongs.elementAt(selectedIndex)) == null) {
                                                return;
                                            }
                                            Logger.info("delete song in SCREEN_MYPLAYLISTFAVORITE" + item.getName());
                                            buildDeleteDialog(itemIndex, 5, item);
                                            setListIndex(selectedIndex);
                                            return;
                                        }
                                        return;
                                    case -19:
                                        if (listAdapter != null && listAdapter.getList().size() != 0 && playlistSongs != null && !playlistSongs.isEmpty()) {
                                            Logger.info("DELETE SONG SCREEN_MYPLAYLIST");
                                            selectedIndex = listAdapter.getSelectedIndex();
                                            Song item;
                                            if ((item = (Song) playlistSongs.elementAt(selectedIndex)) == null) {
                                                return;
                                            }
                                            Logger.info("delete song in SCREEN_MYPLAYLIST" + item.getName());
                                            buildDeleteDialog(itemIndex, 6, item);
                                            setListIndex(selectedIndex);
                                            return;
                                        }
                                        return;
                                    default:
                                        return;
                                }
                            default:
                                break;
                        }
                        return;
                    case -54:
                        if (currentScreenId == -24) {
                            return;
                        }
                        Logger.info("Show Help");
                        currentPage = 1;
                        selectedIndex = 0;
                        itemIndex = 0;
                        handleKey(-24);
                        return;
                    // -51 opens the card browser; without a card, a wait message is shown instead.
                    case -51:
                        if (!hasMemoryCard) {
                            showMessage(Strings.PLEASE_WAIT);
                            return;
                        }
                        if (currentScreenId == 126) {
                            return;
                        }
                        if (currentScreenId != 126) {
                            System.gc();
                        }
                        System.gc();
                        currentPage = 1;
                        selectedIndex = 0;
                        itemIndex = 0;
                        resetPageState();
                        handleKey(126);
                        return;
                    // Before the player opens, the picked row is saved in the index field this
                    // screen uses, so restoreFocus can scroll back to it.
                    case -49:
                        if (MusicPlayer.getInstance() != null) {
                            if (currentScreenId == -122 || currentScreenId == -13 || currentScreenId == 127) {
                                selectedIndex = listAdapter.getSelectedIndex();
                            }
                            if (currentScreenId == -3 || currentScreenId == -9) {
                                newsIndex = listAdapter.getSelectedIndex();
                            }
                            if (currentScreenId == -106 || currentScreenId == -17) {
                                singerIndex = listAdapter.getSelectedIndex();
                            }
                            if (currentScreenId == -7 || currentScreenId == -8) {
                                if (listType != 1 && listType != 2) {
                                    itemIndex = listAdapter.getSelectedIndex();
                                } else {
                                    selectedIndex = listAdapter.getSelectedIndex();
                                }
                            }
                            if (currentScreenId == -104 || currentScreenId == -19 || currentScreenId == -22 || currentScreenId == -1 || currentScreenId == -5
                                    || currentScreenId == -16 || currentScreenId == 121 || currentScreenId == -18) {
                                itemIndex = listAdapter.getSelectedIndex();
                            }
                            // Pushes the current screen, then writes the previous screen into the
                            // next slot without advancing past it. historySize ends up pointing
                            // at the slot that holds leftScreenId, so the next push overwrites it.
                            // screenStack must have room for historySize + 1.
                            screenStack[historySize] = currentScreenId;
                            historySize++;
                            screenStack[historySize] = leftScreenId;
                            // The screen code is set to -2 before showListenScreen, so handlers
                            // see the playing screen while it builds.
                            currentScreenId = -2;
                            showListenScreen();
                        }
                        return;
                    case -48:
                        MusicPlayer.getInstance().openMenu();
                        return;
                    // Cancel raises all three stop flags and resets the progress; saveStreamToFile
                    // polls cancelled in its copy loop.
                    case -38:
                        aborted = true;
                        cancelled = true;
                        downloadCancelled = true;
                        dialogId = -1;
                        MusicPlayer.initialized = false;
                        MusicPlayer.getInstance().setDuration(0L);
                        percentBar.setProgress((byte) 0);
                        System.gc();
                        Logger.info("Cancel Download");
                        return;
                    // Each menu command below opens its screen unless it is already current,
                    // resets paging and selection, and calls handleKey.
                    case -36:
                        if (currentScreenId == -25) {
                            return;
                        }
                        if (currentScreenId != -25) {
                            System.gc();
                        }
                        currentPage = 1;
                        selectedIndex = 0;
                        itemIndex = 0;
                        resetPageState();
                        handleKey(-25);
                        return;
                    case -35:
                        if (currentScreenId == -18) {
                            return;
                        }
                        if (currentScreenId != -18) {
                            System.gc();
                        }
                        currentPage = 1;
                        selectedIndex = 0;
                        itemIndex = 0;
                        resetPageState();
                        handleKey(-18);
                        return;
                    case -34:
                        if (currentScreenId == -16) {
                            return;
                        }
                        if (currentScreenId != -16) {
                            System.gc();
                        }
                        currentPage = 1;
                        selectedIndex = 0;
                        itemIndex = 0;
                        resetPageState();
                        handleKey(-16);
                        return;
                    case -33:
                        if (currentScreenId != -1 && currentScreenId != -5) {
                            if (currentScreenId != -1 || currentScreenId != -5) {
                                System.gc();
                            }
                            System.gc();
                            currentPage = 1;
                            selectedIndex = 0;
                            itemIndex = 0;
                            resetPageState();
                            handleKey(-1);
                            return;
                        }
                        return;
                    case -31:
                        if (currentScreenId != -3 && currentScreenId != -9) {
                            if (currentScreenId != -3 || currentScreenId != -9) {
                                System.gc();
                            }
                            currentPage = 1;
                            selectedIndex = 0;
                            itemIndex = 0;
                            resetPageState();
                            handleKey(-3);
                            return;
                        }
                        return;
                    case -30:
                        if (currentScreenId == -17) {
                            return;
                        }
                        if (currentScreenId != -17) {
                            System.gc();
                        }
                        // The singer list keeps its own index, singerIndex, and turns off autoPlay
                        // instead of resetting the song indexes.
                        autoPlay = false;
                        currentPage = 1;
                        singerIndex = 0;
                        resetPageState();
                        handleKey(-17);
                        return;
                    case -29:
                        if (currentScreenId == -14) {
                            return;
                        }
                        System.gc();
                        currentPage = 1;
                        selectedIndex = 0;
                        itemIndex = 0;
                        resetPageState();
                        handleKey(-14);
                        return;
                    case -28:
                        if (currentScreenId != -7 && currentScreenId != -8) {
                            if (currentScreenId != -7 || currentScreenId != -8) {
                                System.gc();
                            }
                            currentPage = 1;
                            selectedIndex = 0;
                            itemIndex = 0;
                            resetPageState();
                            handleKey(-7);
                            return;
                        }
                        return;
                    // -27 and -26 move the selection 5 rows down or up.
                    case -27:
                        scrollPage(false, currentScreen);
                        return;
                    case -26:
                        scrollPage(true, currentScreen);
                        return;
                    case 119: {
                        // Builds the search key for request 30. It is a singer code on -18, a
                        // playlist id on -16, or lastListId on -13 when opened from -18, -16 or
                        // 127. Otherwise the query stays empty.
                        String query = "";
                        switch (currentScreenId) {
                            case -18:
                                if (listAdapter != null && topicList != null && !topicList.isEmpty()) {
                                    query = ((TrackInfo) listAdapter.getSelectedItem()).getId();
                                }
                                break;
                            case -16:
                                if (listAdapter != null && albumItems != null && !albumItems.isEmpty()) {
                                    query = ((PlaylistEntry) listAdapter.getSelectedItem()).getId();
                                }
                                break;
                            case -13:
                                switch (prevScreen) {
                                    case -18:
                                    case -16:
                                    case 127:
                                        query = lastListId;
                                        startRequest(30, query, null, null);
                                        return;
                                    default:
                                        startRequest(30, query, null, null);
                                        return;
                                }
                            default:
                                break;
                        }
                        startRequest(30, query, null, null);
                        return;
                    }
                    case 122:
                        if (currentScreenId == 121) {
                            return;
                        }
                        if (currentScreenId != 121) {
                            System.gc();
                        }
                        currentPage = 1;
                        selectedIndex = 0;
                        itemIndex = 0;
                        resetPageState();
                        handleKey(121);
                        return;
                    // Collects checked folders (value "1" in DirectoryCache.entries) whose
                    // ancestor folders are not unchecked ("0"). With "E:/a/" unchecked, "E:/a/b/"
                    // is skipped.
                    case 123: {
                        if (musicFilesByFolder != null) {
                            musicFilesByFolder.clear();
                        }
                        foundSongCount = 0;

                        BackgroundTask meta = new BackgroundTask();
                        Hashtable entries = DirectoryCache.entries;
                        Enumeration keys = entries.keys();
                        while (keys.hasMoreElements()) {
                            boolean check = false;
                            String key = keys.nextElement().toString();

                            String flag = entries.get(key).toString();
                            if (!flag.equals("1")) {
                                continue;
                            }

                            String[] folds = StringUtil.split(key, "/");
                            String dir = "";
                            if (folds != null) {
                                // skip folders whose parent folder is unchecked
                                for (int dem = 0; dem < folds.length - 1; dem++) {
                                    String fold = folds[dem] + "/";
                                    dir = dir + fold;
                                    String state = (String) entries.get(dir);
                                    if (state != null) {
                                        if (state.equals("0")) {
                                            check = true;
                                            break;
                                        }
                                    }
                                }
                                if (check == false) {
                                    meta.add(key);
                                }
                            }
                        }
                        if (meta.isEmpty()) {
                            showMessage("Bạn chưa chọn thư mục để quét");
                            return;
                        }
                        // The scan runs on its own thread. showScanScreen runs right after the
                        // thread starts, so it must not depend on any scan result.
                        Thread scanThread = new Thread(new MemoryScanner(this, meta));
                        scanThread.start();
                        showScanScreen();
                        return;
                    }
                    default:
                        break;
                }
                // A break to artistSelection runs the artist-pick code after the inner block. A
                // break to menuEvents runs the final switch of menu-button ids.
                menuEvents: {
                    artistSelection: {
                        switch (currentScreenId) {
                            // A next page needs more than 20 songs in total and a full current
                            // page.
                            case -122:
                                if (listAdapter == null) {
                                    return;
                                }
                                if (event == -40) {
                                    Logger.info("Next============");
                                    if (allSongs.size() <= 20) {
                                        return;
                                    }
                                    if (listAdapter.getList().size() < 20) {
                                        return;
                                    }
                                    offset++;
                                    selectedIndex = 0;
                                    handleKey(-122);
                                    return;
                                }
                                if (event == -41) {
                                    Logger.info("Prev============");
                                    if (offset == 0) {
                                        return;
                                    }
                                    offset--;
                                    if (offset < 0) {
                                        offset = 0;
                                    }
                                    selectedIndex = 0;
                                    handleKey(-122);
                                    return;
                                }
                                if (listAdapter != null && listAdapter.getList().size() != 0) {
                                    if (event == -39) {
                                        selectedIndex = listAdapter.getSelectedIndex();
                                    } else if (event >= 0) {
                                        selectedIndex = event;
                                    }
                                    handleKey(-2);
                                    return;
                                }
                                return;
                            case -119:
                                switch (event) {
                                    case -63:
                                        buildLoginDialog(false);
                                        return;
                                    case -47:
                                        Logger.info("I am on EVENT_MYPAGE_PLAYLISTFAVORITE");
                                        // An empty userId counts as not logged in. loginTargetScreen
                                        // records which screen to open once login succeeds.
                                        if (userId.equals("")) {
                                            Logger.info("Ready to login");
                                            loginTargetScreen = -22;
                                            buildLoginDialog(false);
                                            break;
                                        }
                                        favouritePlaylists = null;
                                        currentPage = 1;
                                        selectedIndex = 0;
                                        itemIndex = 0;
                                        handleKey(-22);
                                        break;
                                    case -44:
                                        Logger.info("I am on EVENT_MYPAGE_MYPLAYLIST and");
                                        if (userId.equals("")) {
                                            Logger.info("Ready to login");
                                            loginTargetScreen = -19;
                                            buildLoginDialog(false);
                                            break;
                                        }
                                        myPlaylists = null;
                                        currentPage = 1;
                                        selectedIndex = 0;
                                        itemIndex = 0;
                                        handleKey(-19);
                                        break;
                                    default:
                                        break;
                                }
                                break menuEvents;
                            // Offline artists go to the artist-pick code.
                            case -106:
                                break artistSelection;
                            // Any row pick or OK opens the playlist's songs on -13, starting from
                            // the first row.
                            case -104:
                                if (listAdapter != null && listAdapter.getList().size() != 0) {
                                    itemIndex = listAdapter.getSelectedIndex();
                                    selectedIndex = 0;
                                    if (event == -39) {
                                        handleKey(-13);
                                        return;
                                    }
                                    if (event >= 0) {
                                        handleKey(-13);
                                        return;
                                    }
                                    return;
                                }
                                return;
                            case -25:
                                switch (event) {
                                    case -55:
                                        handleKey(-69);
                                        return;
                                    default:
                                        break artistSelection;
                                }
                            // previousPage is restored first, so the page from before a playlist
                            // was opened comes back.
                            case -22:
                                if (previousPage != -1) {
                                    currentPage = previousPage;
                                }
                                if (listAdapter != null && listAdapter.getList().size() != 0) {
                                    if (event == -39) {
                                        // The list page is kept in previousPage, and currentPage
                                        // restarts at 1 for the songs.
                                        previousPage = currentPage;
                                        currentPage = 1;
                                        Logger.debug("mCurrentPage=" + currentPage);
                                        itemIndex = listAdapter.getSelectedIndex();
                                        currentPlaylistId = ((PlaylistEntry) favouritePlaylists.elementAt(itemIndex)).getId();
                                        if (playlistSongs != null) {
                                            playlistSongs.removeAllElements();
                                            playlistSongs = null;
                                        }
                                        handleKey(-13);
                                        return;
                                    }
                                    // A next page needs favCount over 20 and a full page of 20.
                                    if (event == -40) {
                                        Logger.debug("EVENT_SELECT_NEXT ResultCountOfaPlaylistFAV = " + favCount);
                                        if (favCount <= 20) {
                                            return;
                                        }
                                        if (listAdapter.getList().size() < 20) {
                                            return;
                                        }
                                        previousPage = -1;
                                        currentPage++;
                                        listAdapter.getList().clear();
                                        listAdapter.revalidate();
                                        selectedIndex = 0;
                                        itemIndex = 0;
                                        startRequest(22, null, null, null);
                                        return;
                                    }
                                    if (event == -41) {
                                        if (currentPage == 1) {
                                            return;
                                        }
                                        previousPage = -1;
                                        currentPage--;
                                        if (currentPage <= 0) {
                                            currentPage = 1;
                                        }
                                        listAdapter.getList().clear();
                                        listAdapter.revalidate();
                                        selectedIndex = 0;
                                        itemIndex = 0;
                                        startRequest(22, null, null, null);
                                        return;
                                    }
                                    if (event >= 0) {
                                        previousPage = currentPage;
                                        currentPage = 1;
                                        itemIndex = event;
                                        Logger.info("last screen " + leftScreenId);
                                        currentPlaylistId = ((PlaylistEntry) favouritePlaylists.elementAt(itemIndex)).getId();
                                        Logger.info("mPlayListID " + currentPlaylistId);
                                        handleKey(-13);
                                        return;
                                    }
                                    return;
                                }
                                return;
                            case -19:
                                if (previousPage != -1) {
                                    currentPage = previousPage;
                                }
                                if (listAdapter != null && listAdapter.getList().size() != 0) {
                                    if (event == -39) {
                                        previousPage = currentPage;
                                        currentPage = 1;
                                        itemIndex = listAdapter.getSelectedIndex();
                                        currentPlaylistId = ((PlaylistEntry) myPlaylists.elementAt(itemIndex)).getId();
                                        if (playlistSongs != null) {
                                            playlistSongs.removeAllElements();
                                            playlistSongs = null;
                                        }
                                        handleKey(-13);
                                        return;
                                    }
                                    if (event == -40) {
                                        if (myPlaylistCount <= 20) {
                                            return;
                                        }
                                        if (listAdapter.getList().size() < 20) {
                                            return;
                                        }
                                        previousPage = -1;
                                        currentPage++;
                                        listAdapter.getList().clear();
                                        listAdapter.revalidate();
                                        selectedIndex = 0;
                                        itemIndex = 0;
                                        startRequest(19, null, null, null);
                                        return;
                                    }
                                    if (event == -41) {
                                        if (currentPage == 1) {
                                            return;
                                        }
                                        previousPage = -1;
                                        currentPage--;
                                        if (currentPage <= 0) {
                                            currentPage = 1;
                                        }
                                        listAdapter.getList().clear();
                                        listAdapter.revalidate();
                                        selectedIndex = 0;
                                        itemIndex = 0;
                                        startRequest(19, null, null, null);
                                        return;
                                    }
                                    if (event >= 0) {
                                        previousPage = currentPage;
                                        currentPage = 1;
                                        itemIndex = event;
                                        currentPlaylistId = ((PlaylistEntry) myPlaylists.elementAt(itemIndex)).getId();
                                        handleKey(-13);
                                        return;
                                    }
                                    return;
                                }
                                return;
                            // Lists of lists open the picked entry's songs on -13.
                            case -18:
                            case -16:
                            case -5:
                            case -1:
                            case 121:
                                if (listAdapter != null && listAdapter.getList().size() != 0) {
                                    if (event == -39) {
                                        itemIndex = listAdapter.getSelectedIndex();
                                        Logger.info("index" + itemIndex);
                                    } else if (event >= 0) {
                                        itemIndex = event;
                                    }
                                    Logger.info("last screen " + leftScreenId);
                                    handleKey(-13);
                                    return;
                                }
                                return;
                            case -17:
                                if (listAdapter != null && listAdapter.getList().size() != 0) {
                                    searchPage = 1;
                                    selectedIndex = 0;
                                    singerIndex = listAdapter.getSelectedIndex();
                                    Singer item = (Singer) listAdapter.getList().getItem(singerIndex);
                                    // The album index is checked against singerList before the
                                    // code is used. Opening the artist screen sets listType 2 and
                                    // requests page 1 of its songs.
                                    if (singerIndex >= 0 && singerIndex < singerList.size()) {
                                        searchTerm = item.getCode();
                                        handleKey(-7);
                                        listType = 2;
                                        startRequest(4, searchTerm, null, null);
                                        return;
                                    }
                                    return;
                                }
                                return;
                            // -14 goes to the final switch of button ids.
                            case -14:
                                break menuEvents;
                            // -13 breaks to the paging code for song lists below.
                            case -13:
                                break;
                            // A row pick or OK opens the reading screen -4 for that news item.
                            case -9:
                            case -3:
                                Logger.info("SCREEN_TOP_NEWS_TODAY");
                                if (event == -39 && listAdapter != null) {
                                    Logger.info("here");
                                    newsIndex = listAdapter.getSelectedIndex();
                                    handleKey(-4);
                                    Logger.info("index" + newsIndex);
                                    return;
                                }
                                if (event >= 0) {
                                    Logger.info("here 1");
                                    if (event == newsIndex) {
                                        Logger.info("here 2");
                                        handleKey(-4);
                                    }
                                    Logger.info("here 3");
                                    newsIndex = event;
                                    handleKey(-4);
                                    return;
                                }
                                return;
                            case -8:
                            case -7:
                                // The keyword is read from the search field, the first child of
                                // the first container.
                                searchTerm = ((GuideItem) ((ItemContainer) currentScreen.getContentPane().getComponentAt(0)).getComponentAt(0)).getText();
                                Logger.debug(searchTerm);
                                if (searchTerm.equals("")) {
                                    return;
                                }
                                switch (event) {
                                    case -52:
                                        if (searchTerm == null) {
                                            return;
                                        }
                                        // searchPage serves as the page number of the artist list,
                                        // starting at 1. Request 4 reads it, together with
                                        // listType, which is 1, 2 or 6 for the three views.
                                        if (listType == 1) {
                                            searchPage = 1;
                                        }
                                        selectedIndex = 0;
                                        listType = 2;
                                        startRequest(4, searchTerm, null, null);
                                        return;
                                    case -50:
                                    case -39:
                                        // OK plays the selected row of the results.
                                        if ((selectedIndex = listAdapter.getSelectedIndex()) >= 0 && searchResults != null) {
                                            autoPlay = false;
                                            handleKey(-2);
                                            return;
                                        }
                                        return;
                                    case -41:
                                        selectedIndex = 0;
                                        itemIndex = 0;
                                        if (searchTerm == null) {
                                            return;
                                        }
                                        searchPage--;
                                        // The page clamp keeps searchPage at 1 or more, so Prev on
                                        // page 1 asks for page 1 again.
                                        if (searchPage <= 0) {
                                            searchPage = 1;
                                        }
                                        selectedIndex = 0;
                                        itemIndex = 0;
                                        startRequest(4, searchTerm, null, null);
                                        return;
                                    case -40:
                                        selectedIndex = 0;
                                        itemIndex = 0;
                                        if (searchTerm == null) {
                                            return;
                                        }
                                        searchPage++;
                                        selectedIndex = 0;
                                        itemIndex = 0;
                                        startRequest(4, searchTerm, null, null);
                                        return;
                                    case -32:
                                        if (searchTerm != null) {
                                            searchPage = 1;
                                            if (listType == 2 || listType == 6) {
                                                searchPage = 1;
                                            }
                                            listType = 1;
                                            selectedIndex = 0;
                                            startRequest(4, searchTerm, null, null);
                                            return;
                                        }
                                        return;
                                    case -20:
                                        if (searchTerm != null) {
                                            searchPage = 1;
                                            if (listType == 2 || listType == 1) {
                                                searchPage = 1;
                                            }
                                            listType = 6;
                                            selectedIndex = 0;
                                            startRequest(4, searchTerm, null, null);
                                            return;
                                        }
                                        return;
                                    default:
                                        if (event >= 0 && searchResults != null) {
                                            Logger.info("Play " + event);
                                            autoPlay = false;
                                            selectedIndex = event;
                                            handleKey(-2);
                                            return;
                                        }
                                        return;
                                }
                            // Any command that reaches the reading screen, including more (-39),
                            // asks for the article text with request 6.
                            case -4:
                                startRequest(6, null, null, null);
                                return;
                            case -2:
                                autoPlay = false;
                                switch (event) {
                                    case -53:
                                        showMessage(Strings.NOT_SUPPORTED);
                                        return;
                                    // Same-artist search from the player: autoPlay marks it, and
                                    // -2 is pushed onto the history so back returns to the player.
                                    case -52: {
                                        if (MusicPlayer.getInstance().getArtist().trim().equals("")) {
                                            showMessage("Không tìm thấy tên ca sĩ.");
                                            return;
                                        }
                                        autoPlay = true;
                                        searchPage = 1;
                                        selectedIndex = 0;
                                        searchTerm = MusicPlayer.getInstance().getArtist();
                                        resetPageState();
                                        currentScreenId = -2;
                                        handleKey(-7);
                                        screenStack[historySize] = -2;
                                        historySize++;
                                        listType = 2;
                                        startRequest(4, searchTerm, null, null);
                                        break;
                                    }
                                    // Lyrics are loaded through request 11 when online and through
                                    // LyricsLoader on its own thread when offline; card files are
                                    // refused.
                                    case -39:
                                        if (currentSong.getId().indexOf("Local#") != -1) {
                                            showMessage("Không thể tìm lời bài hát này");
                                            return;
                                        }
                                        if (!offlineMode) {
                                            startRequest(11, null, null, null);
                                            return;
                                        }
                                        new Thread(new LyricsLoader(this)).start();
                                        return;
                                    default:
                                        break;
                                }
                                return;
                            case 127:
                                if (listAdapter != null && listAdapter.getList().size() != 0) {
                                    if (event == -39) {
                                        selectedIndex = listAdapter.getSelectedIndex();
                                        handleKey(-2);
                                        return;
                                    }
                                    if (event >= 0) {
                                        selectedIndex = event;
                                        handleKey(-2);
                                        return;
                                    }
                                    break;
                                }
                                return;
                            default:
                                Logger.info("You clicked on list in screen " + String.valueOf(currentScreenId));
                                return;
                        }
                        // song list paging for screens -13 and 127
                        if (listAdapter != null && listAdapter.getList().size() != 0) {
                            if (event == -39) {
                                selectedIndex = listAdapter.getSelectedIndex();
                                handleKey(-2);
                                return;
                            }
                            // Next page per source: an offline playlist pages by 20 using offset;
                            // online playlists page by 40 using currentPage and request 9; genres
                            // page by 20 using request 29.
                            if (event == -40) {
                                switch (prevScreen) {
                                    case -104:
                                        if (pagedSongList.size() < 20) {
                                            return;
                                        }
                                        if (listAdapter.getList().size() < 20) {
                                            return;
                                        }
                                        offset++;
                                        selectedIndex = 0;
                                        handleKey(-13);
                                        break;
                                    case -22:
                                        if (albumCount <= 40) {
                                            return;
                                        }
                                        if (listAdapter.getList().size() < 40) {
                                            return;
                                        }
                                        currentPage++;
                                        selectedIndex = 0;
                                        // Request 9 reloads the playlist songs for lastListId. The
                                        // page is taken from currentPage.
                                        startRequest(9, lastListId, null, null);
                                        return;
                                    case -19:
                                        if (albumCount <= 40) {
                                            return;
                                        }
                                        if (listAdapter.getList().size() < 40) {
                                            return;
                                        }
                                        currentPage++;
                                        selectedIndex = 0;
                                        startRequest(9, lastListId, null, null);
                                        return;
                                    case 121:
                                        if (albumResultCount <= 20) {
                                            return;
                                        }
                                        if (listAdapter.getList().size() < 20) {
                                            return;
                                        }
                                        currentPage++;
                                        selectedIndex = 0;
                                        // The page number is passed as a string argument.
                                        startRequest(29, lastListId, String.valueOf(currentPage), null);
                                        return;
                                    default:
                                        break;
                                }
                                return;
                            }
                            if (event == -41) {
                                Logger.info("SCREEN_PLAY_LIST_SONGS PREV");
                                switch (prevScreen) {
                                    case -104:
                                        if (event == -41) {
                                            if (offset == 0) {
                                                return;
                                            }
                                            offset--;
                                            if (offset < 0) {
                                                offset = 0;
                                            }
                                            selectedIndex = 0;
                                            handleKey(-13);
                                            return;
                                        }
                                        break;
                                    // After the favourite request, control falls into default and
                                    // returns.
                                    case -22:
                                        if (currentPage == 1) {
                                            return;
                                        }
                                        currentPage--;
                                        if (currentPage <= 0) {
                                            currentPage = 1;
                                        }
                                        selectedIndex = 0;
                                        startRequest(9, lastListId, null, null);
                                    default:
                                        return;
                                    // -19 breaks to the shared previous-page code below, which
                                    // also queues request 9.
                                    case -19:
                                        break;
                                    case 121:
                                        if (currentPage == 1) {
                                            return;
                                        }
                                        currentPage--;
                                        if (currentPage <= 0) {
                                            currentPage = 1;
                                        }
                                        selectedIndex = 0;
                                        startRequest(29, lastListId, String.valueOf(currentPage), null);
                                        return;
                                }
                                if (currentPage == 1) {
                                    return;
                                }
                                currentPage--;
                                if (currentPage <= 0) {
                                    currentPage = 1;
                                }
                                selectedIndex = 0;
                                startRequest(9, lastListId, null, null);
                                return;
                            }
                            if (event >= 0) {
                                selectedIndex = event;
                                handleKey(-2);
                                return;
                            }
                            return;
                        }
                        return;
                    }
                    // artist selected in the list
                    if (listAdapter != null && listAdapter.getList().size() != 0) {
                        singerIndex = listAdapter.getSelectedIndex();
                        selectedArtist = (Singer) listAdapter.getSelectedItem();
                        if (event == -39) {
                            handleKey(-13);
                            return;
                        }
                        if (event >= 0) {
                            handleKey(-13);
                            return;
                        }
                        return;
                    }
                    return;
                }
                // Button ids from the personal and account screens: -121 all songs, -108 account,
                // -105 singers, -103 playlists, -64 logout, -63 login.
                switch (event) {
                    case -121:
                        offset = 0;
                        handleKey(-122);
                        return;
                    case -108:
                        handleKey(-119);
                        return;
                    case -105:
                        singerIndex = 0;
                        handleKey(-106);
                        return;
                    case -103:
                        offset = 0;
                        handleKey(-104);
                        return;
                    case -64:
                        buildLogoutDialog();
                        break;
                    case -63:
                        buildLoginDialog(false);
                        return;
                    default:
                        break;
                }
                return;
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

	/**
	 * Dialog asking for a new offline playlist name. AddToOfflinePlaylist gets the text box and
	 * wantOffline.
	 */
	public final void showCreateDialog(boolean wantOffline) {
		dialog = new Dialog();

		dialog.setLayout(new NullLayout());
		dialog.addCommand(new DialogButton("Đóng", -37));

		LabelItem title;
		(title = new LabelItem("Tạo danh sách offline")).setAlignment(4);
		title.getStyle().setFgColor(0xdface7);
		title.getStyle().setBorder(ColorFactory.createCompound(null, ColorFactory.createLine(1, 0xdface7), null, null));
		title.setWidth(40);
		title.setHeight(40);
		dialog.add("North", title);

		GuideItem nameBox = new GuideItem();
		nameBox.getStyle().setBorder(null);
		nameBox.setLines(4);
		nameBox.setColumns(30);
		// The prompt is set as the box's text, so it has to be replaced by typing.
		nameBox.setText("Nhập tên playlist");
		dialog.add("Center", nameBox);

		Button createBtn = new Button("Tạo mới");
		FileStorage.getInstance();
		FileStorage.applyDefaultStyle(createBtn);
		createBtn.addActionListener(
				new AddToOfflinePlaylist(this, nameBox, wantOffline));

		ItemContainer actions;
		(actions = new ItemContainer(new FlowLayout(4))).add(createBtn);
		dialog.add("South", actions);

		styleDialog(dialog);
		dialog.revalidate();

		if (AppState.smallScreen == true) {
			dialog.show(Math.abs(Screen.getInstance().getHeight() / 2 - 80),
					Math.abs(Screen.getInstance().getHeight() / 2 - 80), 10, 10, true);
		} else {
			dialog.show(Math.abs(Screen.getInstance().getHeight() / 2 - 80),
					Math.abs(Screen.getInstance().getHeight() / 2 - 80), 10, 10, true);
		}

	}

	/**
	 * Static accessors through which companion classes read and write private state.
	 */
	static BackgroundTask setPlaylistSongs(DownloadManager self,
			BackgroundTask playlist) {
		self.playlistSongs = playlist;
		return playlist;
	}

	static BackgroundTask clearChartSongs(DownloadManager self,
			BackgroundTask x) {
		self.chartSongs = null;
		return null;
	}

	static BackgroundTask clearTopicSongs(DownloadManager self,
			BackgroundTask x) {
		self.topicSongs = null;
		return null;
	}

	static BackgroundTask clearSearchResults(DownloadManager self,
			BackgroundTask x) {
		self.searchResults = null;
		return null;
	}

	static Thread getWorker(DownloadManager self) {
		return self.worker;
	}

	static Thread setWorker(DownloadManager self, Thread value) {
		self.worker = value;
		return value;
	}

	static PlaylistManager getPlaylistManager(DownloadManager self) {
		return self.listAdapter;
	}

	static void showDownloadSongs(DownloadManager self, BackgroundTask data, PlaylistEntry item) {
		self.showDownloadSongs(data, item);
	}

	/** Loads the stored settings and lists. */
	static void loadData(DownloadManager self) {
		self.loadData();
	}

	static String getUserId(DownloadManager self) {
		return self.userId;
	}

	static String getAccountName(DownloadManager self) {
		return self.accountName;
	}

	static String setUserId(DownloadManager self, String value) {
		self.userId = value;
		return value;
	}

	static String setSessionKey(DownloadManager self, String value) {
		self.sessionKey = value;
		return value;
	}

	static BackgroundTask clearFavouritePlaylists(DownloadManager self,
			BackgroundTask x) {
		self.favouritePlaylists = null;
		return null;
	}

	static BackgroundTask clearMyPlaylists(DownloadManager self,
			BackgroundTask x) {
		self.myPlaylists = null;
		return null;
	}

	static String setDownloadUrl(DownloadManager self, String value) {
		self.downloadUrl = value;
		return value;
	}

	static String getDownloadUrl(DownloadManager self) {
		return self.downloadUrl;
	}

	static void showUpdateDialog(DownloadManager self, String updateInfo) {
		// -67 marks the dialog as the update dialog before it is built.
		self.dialogId = -67;

		// Create dialog container
		self.dialog = new Dialog();
		self.dialog.setLayout(new NullLayout());

		// Header: "Cập nhật"
		LabelItem header;
		(header = new LabelItem("Cập nhật")).getStyle().setFgColor(0xdface7);
		header.getStyle().setBorder(ColorFactory.createCompound(null, ColorFactory.createLine(1, 0xdface7), null, null));
		header.setAlignment(4);
		header.getStyle().setFgColor(0xdface7);
		self.dialog.add("North", header);

		// Body: update prefix + response text
		GuideItem body;
		(body = new GuideItem(new StringBuffer().append(Strings.updatePrefix).append(" \n").append(updateInfo).toString())).getStyle().setFgColor(0x0);
		body.getMargin().setFgColor(0x0);
		body.getMargin().setBorder(ColorFactory.createEmpty());
		body.setEditable(false);
		body.setLines(4);
		self.dialog.add("Center", body);

		// Content style + listener
		self.dialog.addListener(self);
		self.dialog.getContentPane().getStyle().setBgColor(0x841d87);
		self.dialog.getContentPane().getStyle().setBorderColor(0x4e1b54);
		self.dialog.getContentPane().getStyle().setBackgroundType((byte) 6);

		// Buttons
		self.dialog.addCommand(new DialogButton("Không", -37));
		self.dialog.addCommand(new DialogButton("Đồng ý", -39));

		if (AppState.smallScreen == true) {
			self.dialog.show(40, 40, 10, 10, true);
		} else {
			self.dialog.show(Screen.getInstance().getHeight() / 2 - 85,
					Screen.getInstance().getHeight() / 2 - 85, 10, 10, true);
		}
	}

	static String getSessionKey(DownloadManager self) {
		return self.sessionKey;
	}

	/**
	 * The selected-row accessors read and write extraDownloads, not autoSleep.
	 */
	static int setSelectedRow(DownloadManager self, int x) {
		return self.extraDownloads = x;
	}

	static int getSelectedRow(DownloadManager self) {
		return self.extraDownloads;
	}

	static String getSavedPassword(DownloadManager self) {
		return self.savedPassword;
	}

	/**
	 * The flag is not read; the dialog always opens with login required.
	 */
	static void buildLoginDialog(DownloadManager self, boolean b) {
		self.buildLoginDialog(true);
	}

	static String getCurrentPlaylistId(DownloadManager self) {
		return self.currentPlaylistId;
	}

	static int getActiveRequest(DownloadManager self) {
		return self.activeRequest;
	}

	static void showExitConfirm(DownloadManager self) {
		self.showExitConfirm();
	}

	static String setAccountName(DownloadManager self, String value) {
		self.accountName = value;
		return value;
	}

	static String setSavedPassword(DownloadManager self, String value) {
		self.savedPassword = value;
		return value;
	}

	static void buildLyricDialog(DownloadManager self, String title) {
		self.buildLyricDialog(title);
	}

	/** Move to previous selected row. */
	static int decrementSelectedRow(DownloadManager self, int idxMinus1) {
		// Lowers extraDownloads by one and returns the new value, e.g. 3 becomes 2. The second
		// argument is not read.
		return --self.extraDownloads;
	}

	/**
	 * Deletes each offline playlist whose name contains name and is marked "Local#", without
	 * closing a dialog.
	 */
	static void deleteLocalPlaylists(DownloadManager self, String name) {
		int index = 0;
		while (index < playlists.size()) {
			PlaylistEntry playlist;
			if ((playlist = (PlaylistEntry) playlists.elementAt(index)).getName().indexOf(name) != -1) {
				if (playlist.getName().indexOf("Local#") != -1) {
					Logger.info((new StringBuffer()).append("Found playlist ").append(playlist.getName()).toString());
					self.deletePlaylist(index, false);
				}
			}
			index++;
		}
	}

	/**
	 * Set the current request and return it.
	 */
	static BaseRequest setCurrentRequest(DownloadManager self, BaseRequest list) {
		self.currentRequest = list;
		return list;
	}

	/** Read the songs of the open playlist or album. */
	static BackgroundTask getPlaylistSongs(DownloadManager self) {
		return self.playlistSongs;
	}

	/**
	 * Clears both row indexes used by song and list screens.
	 */
	private void resetSelection() {
		selectedIndex = 0;
		itemIndex = 0;
	}

	/**
	 * Resets all paging: online pages to 1 and the offline offset to 0.
	 */
	private void resetPageState() {
		currentPage = 1;
		searchPage = 1;
		offset = 0;
	}

	/**
	 * Drops the screens the main menu wants rebuilt.
	 */
	private void resetScreens() {
		settingsScreen = null;
		guideScreen = null;
		allSongsView = null;
	}

	/**
	 * Moves the selection 5 rows, clamped to the list: on a 12-row list at row 9, down gives 11
	 * and up gives 4.
	 */
	private void scrollPage(boolean down, ScreenForm form) {
		if (listAdapter != null) {
			int index = listAdapter.getSelectedIndex() + (down ? 5 : -5);
			listAdapter.setSelectedIndex(Math.max(0, Math.min(index, listAdapter.getList().size() - 1)));
			form.repaint();
		}
	}

	// Nothing is tied to single key presses: the auto-off timer counts from when it was set.
	private void onKeyActivity() {
	}

	/**
	 * Unchecked exceptions pass through unchanged. Others, such as InterruptedException from
	 * Thread.sleep in handleCommand, are wrapped with only their text.
	 */
	private static RuntimeException rethrow(Throwable thrown) {
		return thrown instanceof RuntimeException ? (RuntimeException) thrown : new RuntimeException(thrown.toString());
	}

	/**
	 * Empties lookupTable.
	 */
	void refreshCache() {
		lookupTable.clear();
	}
}
