package unnamed;

import App.ZingMp3;
import java.io.InputStream;
import java.util.Hashtable;

// Screen controller: builds each screen with its commands and lists, starts requests
// and opens playlists and songs.
public final class DownloadManager implements Downloadable, Updatable, Stoppable {
    public boolean hasInitialized = false;
    public int downloadLimit = 50;
    public static int mode = 1;
    private FileBrowserView dirCache;
    public static int autoSwitch = 0;
    public static int autoSwitchRing = 0;
    public static int lastPlayedIndex = -1;
    public static int retryCount = 0;
    public static int proxyTime = 0;
    private Thread worker = null;
    long lastTime = 0L;
    LabelItem statusLabel = null;
    // true when a memory card is available
    boolean busy = false;
    private static byte defaultMode = 2;
    public static int currentScreen2;
    private int lastScreen2;
    private int pendingAction;
    private int proxySetting;
    private int searchType;
    private int[] screenStack;
    private int lastAction;
    private int songCount;
    private BackgroundTask folders;
    private BackgroundTask likedPlaylists;
    private BackgroundTask onlinePlaylists;
    private BackgroundTask singers;
    private BackgroundTask albumList;
    private BackgroundTask topicList;
    private BackgroundTask chartSongList;
    private BackgroundTask playlistSongs;
    private BackgroundTask topicSongs;
    private BackgroundTask searchResults;
    private BackgroundTask genreList;
    private BackgroundTask genreSongs;
    // stored artists as "id#name" strings
    private BackgroundTask savedArtists;
    private String statusText;
    private int pageCount;
    public static int selectedIndex2;
    private static int folderIndex;
    private int itemIndex;
    private int selectedTab;
    private String searchKeyword;
    private String artistCode;
    private String accountName;
    private String sessionKey;
    private PlaylistManager listAdapter;
    public Song currentSong;
    private Thread downloadThread = null;
    BackgroundTask pagedSongList;
    private BackgroundTask artistSongs;
    public ScreenForm currentScreen;
    private ScreenForm artistScreen;
    private ScreenForm albumScreen;
    private ScreenForm playlistView;
    private ScreenForm historyScreen;
    private ScreenForm myPageScreen;
    private ScreenForm titlesScreen;
    boolean dirty = false;
    private static MenuStyle defaultFont = MenuStyleFactory.createStyle(550);
    private static MenuStyle menuStyle = MenuStyleFactory.createStyle(550);
    private BackgroundTask chartItems;
    private String lastSongId = "";
    private static int previousScreen = 0;
    boolean storageLoaded = false;
    private boolean autoPlay = false;
    public static BackgroundTask allSongs;
    private ArtistEntry selectedArtist;
    private int stackIndex = 0;
    private ScreenForm songsOnMmcView;
    private int offset = 0;
    private BackgroundTask queueList = null;
    private ScreenForm accountScreen;
    public static boolean offlineMode = false;
    Icon splashImage = null;
    public String currentSongId = "";
    private boolean isRefreshing = false;
    private ItemContainer bottomBar = null;
    private InputStream inputStream = null;
    private int extraDownloads = 0;
    private int focusIndex = 0;
    public static BackgroundTask playlists;
    public static BackgroundTask playlistMeta;

    /**
     * Builds or re-shows the screen for screenID and records it in currentScreen2 first, so the
     * code below and later callbacks see the new screen. Most list screens try the cached data
     * first and only start a network request when that data cannot be shown.
     */
    private void showScreen(int screenID) {
        Logger.info("show screen " + screenID);
        currentScreen2 = screenID;
        switch (screenID) {
            case -127:
                showMainMenu();
                return;
            case -125:
                showGuide(false);
                return;
            case -122:
                {
                    // This screen is kept once built. On a later visit its list adapter is cleared
                    // before the current page is loaded. Any error from an adapter that was never
                    // set up is ignored.
                    if (historyScreen != null) {
                        try {
                            listAdapter.close();
                            listAdapter.getAdapter().clear();
                            listAdapter.refresh();
                        } catch (Exception error) {}
                        Logger.info("Not Init PlayList LastScreen =" + lastScreen2);
                        historyScreen.show();
                    } else {
                        // Frees the previous screen's resources before a new form is built.
                        releaseResources();
                        historyScreen = new ScreenForm();
                        AppState.applyStyle(historyScreen);
                        if (currentScreen2 == -122) {
                            historyScreen.setTitle("T\u1ea5t c\u1ea3 b\u00e0i h\u00e1t");
                        } else {
                            historyScreen.setTitle("Danh s\u00e1ch b\u00e0i h\u00e1t");
                        }
                        historyScreen.setLayout(new NullLayout());
                        historyScreen.setAutoScroll(false);
                        historyScreen.addCommand(new DialogButton("Tr\u1edf v\u1ec1", -37));
                        historyScreen.addCommand(new DialogButton("X\u00f3a", -61));
                        if (currentScreen2 != -70) {
                            if (!offlineMode && busy) {
                                historyScreen.addCommand(new DialogButton("T\u1ea3i v\u1ec1 b\u00e0i h\u00e1t n\u00e0y", -123));
                                historyScreen.addCommand(new DialogButton("T\u1ea3i v\u1ec1 t\u1ea5t c\u1ea3", -62));
                            }
                            historyScreen.addCommand(new DialogButton("Trang sau", -40));
                            historyScreen.addCommand(new DialogButton("Trang tr\u01b0\u1edbc", -41));
                        }
                        historyScreen.addCommand(new DialogButton("Trang ch\u1ee7", -126));
                        FileStorage.getInstance();
                        if (FileStorage.isSettingEnabled()) {
                            historyScreen.addCommand(new DialogButton(Strings.settingsLabel, -49));
                        }
                        historyScreen.addBackAndHomeCommands(this);
                        historyScreen.setStyle(menuStyle);
                        currentScreen = historyScreen;
                        historyScreen.show();
                    }
                    // The memory card check comes after the form is shown, so without a card the
                    // user briefly sees the screen and is then sent back to the personal page
                    // (-14).
                    if (!busy) {
                        showMessage(Strings.noMemoryCard);
                        setScreen(-14);
                        return;
                    }
                    if (allSongs.isEmpty()) {
                        showMessage(Strings.noSongs);
                        setScreen(-14);
                        return;
                    }
                    // one page holds 20 songs
                    queueList = new BackgroundTask();
                    // A page holds 20 songs: offset 2 reads indices 40 to 59. The first get that
                    // throws marks the end of allSongs and stops the loop, so the last page may be
                    // short.
                    for (int index = offset * 20; index <= offset * 20 + 19; index++) {
                        try {
                            queueList.add(allSongs.get(index));
                        } catch (Exception error) {
                            break;
                        }
                    }
                    // A page past the end of the list comes back empty. The code steps back one
                    // page and rebuilds this screen. allSongs is known to be non-empty here, so an
                    // earlier page exists.
                    if (queueList.isEmpty() && !allSongs.isEmpty()) {
                        offset--;
                        setScreen(-122);
                    }
                    // If the list cannot be opened, the adapter is emptied and the user returns to
                    // the personal page with a no-songs message.
                    if (!openListViewByMode(queueList)) {
                        try {
                            listAdapter.close();
                            listAdapter.getAdapter().clear();
                            listAdapter.refresh();
                        } catch (Exception error) {}
                        showMessage(Strings.noSongs);
                        setScreen(-14);
                        return;
                    }
                    break;
                }
            case -119:
                {
                    releaseResources();
                    Logger.info("Show my page online");
                    accountScreen = new ScreenForm();
                    AppState.applyStyle(accountScreen);
                    accountScreen.setAutoScroll(false);
                    accountScreen.setTitle("T\u00e0i kho\u1ea3n Zing Mp3");
                    accountScreen.setLayout(new NullLayout());
                    LabelItem greetingLabel = new LabelItem();
                    LabelItem downloadsLabel = new LabelItem();
                    greetingLabel.setLayout(4);
                    greetingLabel.getStyle().setBorder(Border.create(0, 0, 8));
                    downloadsLabel.setLayout(4);
                    downloadsLabel.getStyle().setBorder(Border.create(0, 0, 8));
                    // remaining can be zero or negative once the free quota is used up. For
                    // example, a limit of 50 with 53 downloads gives -3. In that case only
                    // extraDownloads is shown, or 0 when there is no session.
                    int remaining = downloadLimit - FileStorage.downloadedCount;
                    if (busy) {
                        if (remaining <= 0) {
                            // An empty sessionKey means no one is logged in.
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
                            // Free downloads left plus extra ones. For example, 12 remaining plus
                            // 5 extra shows 17.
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
                        // Without a memory card, no download count is shown at all.
                        downloadsLabel.setText("Kh\u00f4ng t\u00ecm th\u1ea5y th\u1ebb nh\u1edb");
                    }
                    Button myPlaylistsButton = new Button();
                    myPlaylistsButton.setText(" Playlist c\u1ee7a t\u00f4i");
                    // Button actions carry the negative command code as a string.
                    myPlaylistsButton.setActionId(String.valueOf(-44));
                    myPlaylistsButton.setPadding(10);
                    myPlaylistsButton.setLayout(1);
                    myPlaylistsButton.setListener(this);
                    myPlaylistsButton.setIcon(AppState.getSettings().icons[19].scale(25, 25));
                    myPlaylistsButton.getStyle().setAlignment(0);
                    myPlaylistsButton.setSubtitle(null);
                    myPlaylistsButton.setDetail(null);
                    Button likedPlaylistsButton = new Button();
                    likedPlaylistsButton.setText("PlayList t\u00f4i th\u00edch");
                    likedPlaylistsButton.setActionId(String.valueOf(-47));
                    likedPlaylistsButton.setPadding(10);
                    likedPlaylistsButton.setLayout(1);
                    likedPlaylistsButton.setListener(this);
                    likedPlaylistsButton.setIcon(AppState.getSettings().icons[26]);
                    likedPlaylistsButton.getStyle().setAlignment(0);
                    likedPlaylistsButton.setSubtitle(null);
                    likedPlaylistsButton.setDetail(null);
                    accountScreen.addCommand(new DialogButton("Tr\u1edf v\u1ec1", -37));
                    if (!offlineMode) {
                        // Logout is offered if either artistCode or sessionKey is set. Login is
                        // offered only when both are empty. Neither is offered in offline mode.
                        if (artistCode.equals("") && sessionKey.equals("")) {
                            accountScreen.addCommand(new DialogButton("\u0110\u0103ng nh\u00e2\u0323p", -63));
                        } else {
                            accountScreen.addCommand(new DialogButton("\u0110\u0103ng xu\u1ea5t", -64));
                        }
                    }
                    accountScreen.addCommand(new DialogButton("Trang ch\u1ee7", -126));
                    FileStorage.getInstance();
                    if (FileStorage.isSettingEnabled()) {
                        accountScreen.addCommand(new DialogButton(Strings.settingsLabel, -49));
                    }
                    accountScreen.addBackAndHomeCommands(this);
                    ItemContainer content = new ItemContainer(new BorderLayout(2));
                    content.append(greetingLabel);
                    content.append(downloadsLabel);
                    content.append(myPlaylistsButton);
                    content.append(likedPlaylistsButton);
                    accountScreen.add((Object) "North", (Component) content);
                    accountScreen.setStyle(defaultFont);
                    currentScreen = accountScreen;
                    try {
                        // Focuses the button for the screen the user came back from: liked
                        // playlists (-22) or own playlists (-19).
                        switch (lastScreen2) {
                            case -22:
                                likedPlaylistsButton.focus();
                                break;
                            case -19:
                                myPlaylistsButton.focus();
                                break;
                            default:
                                break;
                        }
                    } catch (Exception error) {}
                    accountScreen.show();
                    return;
                }
            case -106:
                {
                    // Builds the singer screen without network loading. The list is filled locally
                    // from savedArtists below.
                    showSingerList(false, false);
                    if (!busy) {
                        showMessage(Strings.noMemoryCard);
                        setScreen(-14);
                        return;
                    }
                    Hashtable hashtable = new Hashtable();
                    BackgroundTask artists = new BackgroundTask();
                    String[] missingIds = null;
                    int missingCount = 0;
                    // First pass: collects ids of saved artists whose title is no longer in
                    // FileStorage. The array is sized to the whole list because every entry could
                    // be missing.
                    for (int index = 0; index < savedArtists.size(); index++) {
                        String[] parts = StringUtil.split(savedArtists.get(index).toString(), "#");
                        FileStorage.getInstance();
                        if (!FileStorage.containsTitle(parts[0])) {
                            if (missingIds == null) {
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
                                // Removes every saved entry whose id matches a missing one. Errors
                                // are only logged, so the artist list below is still built from
                                // what remains.
                                for (int j = 0; j < savedArtists.size(); j++) {
                                    String[] parts = StringUtil.split(savedArtists.get(j).toString(), "#");
                                    if (parts[0].equals(missingId)) {
                                        savedArtists.removeAt(j);
                                    }
                                }
                            }
                        }
                    } catch (Exception error) {
                        Logger.warn("idMustBeDelete = " + error);
                    }
                    // Each saved entry must be "id#name", since parts[1] is read. The table is
                    // cleared for every entry so no key carries over from the previous artist.
                    for (int index = 0; index < savedArtists.size(); index++) {
                        String[] parts = StringUtil.split(savedArtists.get(index).toString(), "#");
                        hashtable.clear();
                        hashtable.put("ArtistID", parts[0]);
                        hashtable.put("ArtistName", parts[1]);
                        hashtable.put("ArtistAvatar", "");
                        artists.add(new ArtistEntry(hashtable));
                    }
                    // With no artists left, the user returns to the personal page.
                    if (artists.isEmpty()) {
                        showMessage(Strings.noSingers);
                        setScreen(-14);
                        return;
                    }
                    // Closes the loading dialog after a short delay.
                    closeDialogAfter(120);
                    if (!openArtistList(artists, true)) {
                        try {
                            listAdapter.close();
                            listAdapter.getAdapter().clear();
                            listAdapter.refresh();
                        } catch (Exception error) {}
                        closeDialogAfter(100);
                        showMessage(Strings.noSingers);
                        setScreen(-14);
                    }
                    // Runs whether or not the list opened. It ends the refresh state, schedules
                    // the dialog to close, then refreshes and closes the adapter.
                    isRefreshing = false;
                    closeDialogAfter(100);
                    listAdapter.refresh();
                    listAdapter.close();
                    return;
                }
            case -104:
                {
                    releaseResources();
                    playlistView = new ScreenForm();
                    AppState.applyStyle(playlistView);
                    playlistView.setTitle("Playlist c\u1ee7a t\u00f4i");
                    playlistView.setLayout(new NullLayout());
                    playlistView.setAutoScroll(false);
                    playlistView.addCommand(new DialogButton("Tr\u1edf v\u1ec1", -37));
                    playlistView.addCommand(new DialogButton("X\u00f3a", -61));
                    if (!offlineMode && busy) {
                        playlistView.addCommand(new DialogButton("T\u1ea3i v\u1ec1 playlist n\u00e0y", -62));
                    }
                    playlistView.addCommand(new DialogButton("Trang ch\u1ee7", -126));
                    FileStorage.getInstance();
                    if (FileStorage.isSettingEnabled()) {
                        playlistView.addCommand(new DialogButton(Strings.settingsLabel, -49));
                    }
                    playlistView.addBackAndHomeCommands(this);
                    playlistView.setStyle(defaultFont);
                    currentScreen = playlistView;
                    playlistView.show();
                    // Playlist paging always starts again at the first page when this screen
                    // opens.
                    offset = 0;
                    currentScreen2 = -104;
                    // Without a memory card, stored playlists cannot be read, so the user is sent
                    // back to the personal page.
                    if (!busy) {
                        showMessage(Strings.noMemoryCard);
                        setScreen(-14);
                        return;
                    }
                    // On failure both the adapter and the screen list are cleared before leaving.
                    // Each step has its own try, so one failure does not skip the other.
                    if (!openListView(playlists)) {
                        try {
                            listAdapter.getAdapter().clear();
                            currentScreen.getAdapter().clear();
                        } catch (Exception error) {}
                        try {
                            listAdapter.close();
                        } catch (Exception error) {}
                        showMessage(Strings.noPlaylists);
                        setScreen(-14);
                    }
                    return;
                }
            case -69:
                showSettings(false);
                return;
            case -25:
                // Resets the selection so the settings screen opens at the top.
                selectedIndex2 = 0;
                itemIndex = 0;
                showSettings(true);
                return;
            case -24:
                showGuide(true);
                return;
            case -22:
                showOnlinePlaylistScreen();
                // Shows cached liked playlists if possible. Otherwise it requests them (22), and
                // the response fills the screen later.
                if (!openListView(likedPlaylists)) {
                    startRequest(22, null, null, null);
                    return;
                }
                break;
            case -19:
                showOnlinePlaylistScreen();
                // Same as above for the user's own online playlists, with request 19.
                if (!openListView(onlinePlaylists)) {
                    startRequest(19, null, null, null);
                    return;
                }
                break;
            case -18:
                {
                    selectedIndex2 = 0;
                    showListScreen();
                    BackgroundTask topics = this.topicList;
                    Logger.warn("addTopicList");
                    listAdapter = new PlaylistManager();
                    ListSubmitter.getInstance();
                    // List kind 2 is topics. When the list cannot be submitted, request 16 fetches
                    // them.
                    if (!ListSubmitter.submit((byte) 2, topics, listAdapter, currentScreen)) {
                        startRequest(16, null, null, null);
                        return;
                    }
                    break;
                }
            case -17:
                showSingerList(true, true);
                // Shows the cached online singer list. If that fails, request 10 fetches it.
                if (!openArtistList(singers, true)) {
                    startRequest(10, null, null, null);
                    return;
                }
                break;
            case -16:
                selectedIndex2 = 0;
                showListScreen();
                // Shows the cached album list. If that fails, request 15 fetches it.
                if (!openSearchView(albumList)) {
                    startRequest(15, null, null, null);
                    return;
                }
                break;
            case -14:
                {
                    selectedIndex2 = 0;
                    itemIndex = 0;
                    try {
                        // Stored data is loaded only on the first visit to the personal page. Any
                        // failure is ignored, and loading is not retried.
                        if (!storageLoaded) {
                            storageLoaded = true;
                            loadData();
                        }
                    } catch (Exception error) {}
                    focusIndex = 0;
                    releaseResources();
                    myPageScreen = new ScreenForm();
                    AppState.applyStyle(myPageScreen);
                    myPageScreen.setAutoScroll(false);
                    Logger.info("Show my page");
                    myPageScreen.setTitle("C\u00e1 nh\u00e2n");
                    myPageScreen.setLayout(new NullLayout());
                    Button allSongsButton = new Button();
                    try {
                        // The button labels show item counts only when the lists are non-empty. If
                        // a list is unavailable and throws, the plain label is used.
                        if (allSongs.isEmpty()) {
                            allSongsButton.setText("T\u1ea5t c\u1ea3 b\u00e0i h\u00e1t");
                        } else {
                            allSongsButton.setText("T\u1ea5t c\u1ea3 b\u00e0i h\u00e1t (" + allSongs.size() + ")");
                        }
                    } catch (Exception error) {
                        allSongsButton.setText("T\u1ea5t c\u1ea3 b\u00e0i h\u00e1t");
                    }
                    allSongsButton.setActionId(String.valueOf(-121));
                    allSongsButton.setPadding(10);
                    allSongsButton.setLayout(1);
                    allSongsButton.setListener(this);
                    allSongsButton.setIcon(AppState.getSettings().icons[13]);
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
                    playlistsButton.setLayout(1);
                    playlistsButton.setListener(this);
                    playlistsButton.setIcon(AppState.getSettings().icons[5].scale(30, 25));
                    playlistsButton.getStyle().setAlignment(0);
                    Button singersButton = new Button();
                    singersButton.setText("Danh s\u00e1ch ca s\u0129");
                    singersButton.setActionId(String.valueOf(-105));
                    singersButton.setPadding(10);
                    singersButton.setLayout(1);
                    singersButton.setListener(this);
                    singersButton.setIcon(AppState.getSettings().icons[7].scale(30, 25));
                    singersButton.getStyle().setAlignment(0);
                    Button accountButton = new Button();
                    accountButton.setText("T\u00e0i kho\u1ea3n Zing Mp3");
                    accountButton.setActionId(String.valueOf(-108));
                    accountButton.setPadding(10);
                    accountButton.setLayout(1);
                    accountButton.setListener(this);
                    accountButton.setIcon(AppState.getSettings().icons[32]);
                    accountButton.getStyle().setAlignment(0);
                    myPageScreen.addCommand(new DialogButton("Tr\u1edf v\u1ec1", -37));
                    if (!offlineMode) {
                        if (artistCode.equals("") && sessionKey.equals("")) {
                            myPageScreen.addCommand(new DialogButton("\u0110\u0103ng nh\u00e2\u0323p", -63));
                        } else {
                            myPageScreen.addCommand(new DialogButton("\u0110\u0103ng xu\u1ea5t", -64));
                        }
                    }
                    myPageScreen.addCommand(new DialogButton("Trang ch\u1ee7", -126));
                    FileStorage.getInstance();
                    if (FileStorage.isSettingEnabled()) {
                        myPageScreen.addCommand(new DialogButton(Strings.settingsLabel, -49));
                    }
                    myPageScreen.addBackAndHomeCommands(this);
                    ItemContainer content = new ItemContainer(new BorderLayout(2));
                    content.append(allSongsButton);
                    content.append(singersButton);
                    content.append(playlistsButton);
                    // The account entry is hidden in offline mode.
                    if (!offlineMode) {
                        content.append(accountButton);
                    }
                    myPageScreen.add((Object) "North", (Component) content);
                    myPageScreen.setStyle(defaultFont);
                    currentScreen = myPageScreen;
                    try {
                        // Uses bottomBar's first item as subtitle and detail for every button. If
                        // bottomBar is unset, the exception leaves the buttons without it.
                        allSongsButton.setSubtitle(bottomBar.get(0));
                        allSongsButton.setDetail(bottomBar.get(0));
                        playlistsButton.setSubtitle(bottomBar.get(0));
                        playlistsButton.setDetail(bottomBar.get(0));
                        singersButton.setSubtitle(bottomBar.get(0));
                        singersButton.setDetail(bottomBar.get(0));
                        accountButton.setSubtitle(bottomBar.get(0));
                        accountButton.setDetail(bottomBar.get(0));
                    } catch (Exception error) {}
                    try {
                        // Restores focus to the entry the user came back from. The default is "all
                        // songs".
                        switch (lastScreen2) {
                            case -122:
                                allSongsButton.focus();
                                break;
                            case -119:
                                accountButton.focus();
                                break;
                            case -106:
                                singersButton.focus();
                                break;
                            case -104:
                                playlistsButton.focus();
                                break;
                            default:
                                allSongsButton.focus();
                                break;
                        }
                    } catch (Exception error) {}
                    myPageScreen.show();
                    return;
                }
            case -13:
                // -13 opens the songs of whatever item was picked on previousScreen. itemIndex is
                // the picked row.
                switch (previousScreen) {
                    case -106:
                        if (selectedArtist == null) {
                            return;
                        }
                        // Artist songs are found among the locally stored songs, not fetched.
                        artistSongs = findSongsByArtist(selectedArtist.getId());
                        showRankingList("");
                        if (!openListViewByMode(artistSongs)) {
                            // A saved artist with no stored songs is dropped from savedArtists
                            // before returning to the singer list.
                            savedArtists.removeAt(itemIndex);
                            try {
                                listAdapter.close();
                                listAdapter.getAdapter().clear();
                                listAdapter.refresh();
                            } catch (Exception error) {}
                            showMessage(Strings.noSongs);
                            setScreen(-106);
                        }
                        return;
                    case -104:
                        playlistLookup: {
                            String songIds;
                            try {
                                // playlists and playlistMeta are parallel lists. The entry at
                                // itemIndex in playlistMeta is a ";"-separated string of song ids.
                                if ((PlaylistEntry) playlists.get(itemIndex) == null) {
                                    try {
                                        listAdapter.close();
                                        listAdapter.getAdapter().clear();
                                        listAdapter.refresh();
                                    } catch (Exception error) {}
                                    showMessage(Strings.noSongs);
                                    resetSelection();
                                    setScreen(-104);
                                    return;
                                }
                                try {
                                    songIds = playlistMeta.get(itemIndex).toString();
                                } catch (Exception error) {
                                    handleCommand(-37);
                                    return;
                                }
                            } catch (Exception error) {
                                // If the playlist itself cannot be read, the code falls through to
                                // the no-songs handling after this block.
                                break playlistLookup;
                            }
                            if (songIds == null) {
                                return;
                            }
                            try {
                                String[] ids = StringUtil.split(songIds, ";");
                                pagedSongList = new BackgroundTask();
                                // Reads ids from offset*20 to offset*20+20 inclusive. For example,
                                // offset 1 covers ids 20 to 40. It stops at the end of the id
                                // array. Ids without a stored song, and songs already added, are
                                // skipped.
                                for (int index = offset * 20; index <= offset * 20 + 20; index++) {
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
                                // An empty page steps back one page and re-enters this screen.
                                if (pagedSongList.isEmpty()) {
                                    offset--;
                                    setScreen(-13);
                                    return;
                                }
                                if (!openListViewByMode(pagedSongList)) {
                                    try {
                                        listAdapter.close();
                                        listAdapter.getAdapter().clear();
                                        listAdapter.refresh();
                                    } catch (Exception error) {}
                                    showMessage(Strings.noSongs);
                                    resetSelection();
                                    setScreen(-104);
                                }
                                return;
                            } catch (Exception error) {}
                        }
                        try {
                            listAdapter.close();
                            listAdapter.getAdapter().clear();
                            listAdapter.refresh();
                        } catch (Exception error) {}
                        showMessage(Strings.noSongs);
                        resetSelection();
                        setScreen(-104);
                        return;
                    case -22:
                        resetSongList();
                        try {
                            String playlistId = ((PlaylistEntry) likedPlaylists.get(itemIndex)).getName();
                            // The request runs only when a different playlist was picked. Then
                            // break leaves both switches, and the response fills the list later.
                            // For the same id, the cached playlistSongs is reused, and a request
                            // is made only if that list cannot be opened.
                            if (!lastSongId.equals(playlistId)) {
                                lastSongId = playlistId;
                                startRequest(9, playlistId, null, null);
                                break;
                            }
                            if (!openListViewByMode(playlistSongs)) {
                                startRequest(9, playlistId, null, null);
                            }
                            return;
                        } catch (Exception error) {
                            if (!openListViewByMode(playlistSongs)) {
                                startRequest(9, lastSongId, null, null);
                            }
                            return;
                        }
                    case -19:
                        resetSongList();
                        try {
                            String playlistId = ((PlaylistEntry) onlinePlaylists.get(itemIndex)).getName();
                            if (!lastSongId.equals(playlistId)) {
                                lastSongId = playlistId;
                                startRequest(9, playlistId, null, null);
                                break;
                            }
                            if (!openListViewByMode(playlistSongs)) {
                                startRequest(9, playlistId, null, null);
                            }
                            return;
                        } catch (Exception error) {
                            if (!openListViewByMode(playlistSongs)) {
                                startRequest(9, lastSongId, null, null);
                            }
                            return;
                        }
                    // Topics use their own song list (topicSongs) and request 17.
                    case -18:
                        showRankingList("");
                        try {
                            String topicId = ((TopicEntry) this.topicList.get(itemIndex)).getId();
                            if (!lastSongId.equals(topicId)) {
                                lastSongId = topicId;
                                startRequest(17, topicId, null, null);
                                break;
                            }
                            if (!openListViewByMode(topicSongs)) {
                                startRequest(17, topicId, null, null);
                            }
                            return;
                        } catch (Exception error) {
                            if (!openListViewByMode(topicSongs)) {
                                startRequest(17, lastSongId, null, null);
                            }
                            return;
                        }
                    case -16:
                        showRankingList("");
                        try {
                            // Albums share playlistSongs and request 9 with playlists.
                            String albumId = ((PlaylistEntry) albumList.get(itemIndex)).getName();
                            if (!lastSongId.equals(albumId)) {
                                lastSongId = albumId;
                                startRequest(9, albumId, null, null);
                                break;
                            }
                            if (!openListViewByMode(playlistSongs)) {
                                startRequest(9, albumId, null, null);
                            }
                            return;
                        } catch (Exception error) {
                            if (!openListViewByMode(playlistSongs)) {
                                startRequest(9, lastSongId, null, null);
                            }
                            return;
                        }
                    case -5:
                    case -1:
                        try {
                            // Charts request 8, and the chart's artist string becomes the list
                            // title.
                            ChartEntry chart = (ChartEntry) this.chartItems.get(itemIndex);
                            String chartId = chart.getName();
                            if (!lastSongId.equals(chartId)) {
                                lastSongId = chartId;
                                showRankingList(chart.getArtist());
                                startRequest(8, chartId, null, null);
                                break;
                            }
                            showRankingList(chart.getArtist());
                            if (!openListViewByMode(chartSongList)) {
                                startRequest(8, chartId, null, null);
                            }
                            return;
                        } catch (Exception error) {
                            showRankingList("");
                            if (!openListViewByMode(chartSongList)) {
                                startRequest(8, lastSongId, null, null);
                            }
                            return;
                        }
                    case 121:
                        try {
                            GenreEntry genre = (GenreEntry) this.genreList.get(itemIndex);
                            String genreId = genre.getId();
                            // Genre songs always start from page 1, which is passed as the
                            // request's second argument.
                            lastAction = 1;
                            showRankingList(genre.getName());
                            if (!lastSongId.equals(genreId)) {
                                lastSongId = genreId;
                                startRequest(29, genreId, String.valueOf(1), null);
                                break;
                            }
                            if (!openListViewByMode(genreSongs)) {
                                startRequest(29, genreId, String.valueOf(1), null);
                            }
                            return;
                        } catch (Exception error) {
                            if (!openListViewByMode(genreSongs)) {
                                startRequest(29, lastSongId, String.valueOf(1), null);
                            }
                            return;
                        }
                    // 127 is an album picked from search results. Its songs are handled by screen
                    // 127 itself.
                    case 127:
                        return;
                    default:
                        return;
                }
                break;
            case -12:
                buildLoginDialog(false);
                return;
            case -9:
            case -3:
                {
                    showListScreen();
                    // Kind 4 is the folder list. Request 5 fetches it when the cached list cannot
                    // be shown.
                    BackgroundTask folderItems = this.folders;
                    listAdapter = new PlaylistManager();
                    ListSubmitter.getInstance();
                    if (!ListSubmitter.submit((byte) 4, folderItems, listAdapter, currentScreen)) {
                        startRequest(5, null, null, null);
                    }
                    break;
                }
            case -8:
            case -7:
                {
                    // Asks for a garbage collection before the search screen is shown again or
                    // built.
                    System.gc();
                    // A kept search form is re-shown. The settings command is added again on each
                    // visit.
                    if (albumScreen != null) {
                        FileStorage.getInstance();
                        if (FileStorage.isSettingEnabled()) {
                            albumScreen.addCommand(new DialogButton(Strings.settingsLabel, -49));
                        }
                        albumScreen.show();
                    } else {
                        releaseResources();
                        albumScreen = new ScreenForm();
                        AppState.applyStyle(albumScreen);
                        albumScreen.setTitle("T\u00ecm ki\u1ebfm");
                        albumScreen.setLayout(new NullLayout());
                        albumScreen.setAutoScroll(false);
                        albumScreen.addBackAndHomeCommands(this);
                        TextBox keywordInput = new TextBox("");
                        keywordInput.setText(searchKeyword);
                        keywordInput.setFocusable(true);
                        keywordInput.setEditing(true);
                        keywordInput.setHint("Nh\u1eadp t\u1eeb kh\u00f3a");
                        keywordInput.getStyle().setAlignment(100);
                        Button searchButton = new Button();
                        searchButton.setText("T\u00ecm");
                        searchButton.setActionId(String.valueOf(-32));
                        searchButton.setPadding(10);
                        searchButton.getStyle().setPainter(Painter.standard());
                        searchButton.getFocusStyle().setAlignment(100);
                        searchButton.getPressedStyle().setPainter(Painter.highlighted());
                        searchButton.getFocusStyle().setPainter(Painter.standard());
                        // The search button holds both the input field and the current list
                        // adapter, so the action can read the keyword and fill the results.
                        searchButton.setResultList(listAdapter);
                        searchButton.setInputField(keywordInput);
                        searchButton.setLayout(4);
                        searchButton.setListener(this);
                        albumScreen.addCommand(new DialogButton("Tr\u1edf v\u1ec1", -37));
                        albumScreen.addCommand(new DialogButton("Ti\u0300m ca si\u0303", -52));
                        albumScreen.addCommand(new DialogButton("Ti\u0300m b\u00e0i h\u00e1t", -32));
                        albumScreen.addCommand(new DialogButton("Ti\u0300m album", -20));
                        albumScreen.addCommand(new DialogButton("Trang sau", -40));
                        albumScreen.addCommand(new DialogButton("Trang tr\u01b0\u1edbc", -41));
                        albumScreen.addCommand(new DialogButton("Trang ch\u1ee7", -126));
                        FileStorage.getInstance();
                        if (FileStorage.isSettingEnabled()) {
                            albumScreen.addCommand(new DialogButton(Strings.settingsLabel, -49));
                        }
                        ItemContainer content = new ItemContainer(new BorderLayout(2));
                        content.append(keywordInput);
                        content.append(searchButton);
                        albumScreen.add((Object) "North", (Component) content);
                        albumScreen.setStyle(menuStyle);
                        currentScreen = albumScreen;
                        albumScreen.show();
                    }
                    // searchType 6 is an album search, and its results use the album-style view.
                    // Other search types show a song list.
                    if (searchType == 6) {
                        openSearchView(searchResults);
                        return;
                    }
                    openListViewByMode(searchResults);
                    return;
                }
            case -5:
            case -1:
                {
                    selectedIndex2 = 0;
                    showListScreen();
                    BackgroundTask charts = this.chartItems;
                    listAdapter = new PlaylistManager();
                    ListSubmitter.getInstance();
                    // Kind 0 is the chart list. Request 14 fetches it when the cached list cannot
                    // be shown.
                    if (!ListSubmitter.submit((byte) 0, charts, listAdapter, currentScreen)) {
                        startRequest(14, null, null, null);
                        return;
                    }
                    break;
                }
            case -4:
                {
                    selectedIndex2 = 0;
                    itemIndex = 0;
                    // A kept reading screen is re-shown with its commands added again. It is not
                    // rebuilt for a newly picked folder.
                    if (artistScreen != null) {
                        artistScreen.addCommand(new DialogButton("Tr\u1edf v\u1ec1", -37));
                        FileStorage.getInstance();
                        if (FileStorage.isSettingEnabled()) {
                            Logger.info("i am println here createReadNewScreen");
                            artistScreen.addCommand(new DialogButton(Strings.settingsLabel, -49));
                        }
                        artistScreen.show();
                        break;
                    }
                    releaseResources();
                    // folderIndex picks the item from the folder list. It must be in range.
                    Folder item = (Folder) folders.get(folderIndex);
                    Logger.info("New " + folderIndex + " " + item.getName());
                    artistScreen = new ScreenForm();
                    AppState.applyStyle(artistScreen);
                    artistScreen.setTitle("\u0110\u1ecdc tin");
                    artistScreen.setLayout(new BorderLayout(2));
                    Border bodyBorder = Border.create(32, 0, 0);
                    Border titleBorder = Border.create(32, 2, 0);
                    TextBox titleBox = new TextBox(item.getName());
                    titleBox.setLines(4);
                    titleBox.setEditable(false);
                    titleBox.setFocusable(false);
                    titleBox.getStyle().setBorder(titleBorder);
                    titleBox.getStyle().setBackground(6710886);
                    titleBox.getStyle().setForeground(16777215);
                    titleBox.getStyle().setAlignment(0);
                    Spinner image = new Spinner(120, 120);
                    image.getStyle().setAlignment(0);
                    image.setLayout(4);
                    image.setEditable(false);
                    // The image loads asynchronously from the item's URL.
                    if (!image.isLoaded()) {
                        ImageLoader.getInstance().load(image, item.getUrl(), false);
                    }
                    TextBox bodyBox = new TextBox(item.getDescription());
                    bodyBox.setLines(1);
                    bodyBox.getStyle().setPainter((Painter) null);
                    bodyBox.setEditable(false);
                    bodyBox.setFocusable(false);
                    bodyBox.getStyle().setBorder(bodyBorder);
                    bodyBox.getStyle().setBackground(6710886);
                    bodyBox.getStyle().setForeground(16777215);
                    bodyBox.getStyle().setAlignment(0);
                    artistScreen.append(titleBox);
                    artistScreen.append(image);
                    artistScreen.append(bodyBox);
                    artistScreen.addCommand(new DialogButton("Tr\u1edf v\u1ec1", -37));
                    // Items that are not files get a "more" command. File items show their info
                    // text in the body instead.
                    if (!item.isFile()) {
                        artistScreen.addCommand(new DialogButton("Xem th\u00eam", -39));
                    } else {
                        bodyBox.setText(item.getInfo());
                    }
                    artistScreen.addCommand(new DialogButton("Trang ch\u1ee7", -126));
                    FileStorage.getInstance();
                    if (FileStorage.isSettingEnabled()) {
                        artistScreen.addCommand(new DialogButton(Strings.settingsLabel, -49));
                    }
                    artistScreen.addBackAndHomeCommands(this);
                    artistScreen.setStyle(menuStyle);
                    currentScreen = artistScreen;
                    artistScreen.show();
                    return;
                }
            case -2:
                {
                    Logger.info("SCREEN_PLAY_SONG-------------prevScreenBeforePlayList = " + previousScreen);
                    Song song = null;
                    // Playing a song installs the list the user came from as the player's
                    // playlist, starting at selectedIndex2. Picking a song also clears autoPlay.
                    switch (previousScreen) {
                        case -122:
                            autoPlay = false;
                            if (queueList != null) {
                                MusicPlayer.getInstance().setPlaylist(queueList, selectedIndex2);
                                song = (Song) queueList.get(selectedIndex2);
                            }
                            break;
                        case -106:
                            autoPlay = false;
                            if (artistSongs != null) {
                                MusicPlayer.getInstance().setPlaylist(artistSongs, selectedIndex2);
                                song = (Song) artistSongs.get(selectedIndex2);
                            }
                            break;
                        case -104:
                            autoPlay = false;
                            if (pagedSongList != null) {
                                MusicPlayer.getInstance().setPlaylist(pagedSongList, selectedIndex2);
                                song = (Song) pagedSongList.get(selectedIndex2);
                            }
                            break;
                        case -22:
                        case -19:
                        case -16:
                            autoPlay = false;
                            if (playlistSongs != null) {
                                MusicPlayer.getInstance().setPlaylist(playlistSongs, selectedIndex2);
                                song = (Song) playlistSongs.get(selectedIndex2);
                            }
                            break;
                        case -18:
                            autoPlay = false;
                            if (topicSongs != null) {
                                MusicPlayer.getInstance().setPlaylist(topicSongs, selectedIndex2);
                                song = (Song) topicSongs.get(selectedIndex2);
                            }
                            break;
                        case -8:
                        case -7:
                            // For a song search, the results become the playlist unless autoPlay
                            // is set. In that case only the player screen is shown.
                            if (searchType != 6) {
                                if (searchResults != null && !autoPlay) {
                                    MusicPlayer.getInstance().setPlaylist(searchResults, selectedIndex2);
                                    song = (Song) searchResults.get(selectedIndex2);
                                    break;
                                }
                                showListenScreen();
                                return;
                            }
                            // For an album search, the picked album is remembered and screen 127
                            // loads its songs from the first row.
                            itemIndex = listAdapter.getSelectedIndex();
                            selectedIndex2 = 0;
                            setScreen(127);
                            return;
                        case -5:
                        case -1:
                            autoPlay = false;
                            if (chartSongList != null) {
                                MusicPlayer.getInstance().setPlaylist(chartSongList, selectedIndex2);
                                song = (Song) chartSongList.get(selectedIndex2);
                            }
                            break;
                        case 121:
                            autoPlay = false;
                            if (genreSongs != null) {
                                MusicPlayer.getInstance().setPlaylist(genreSongs, selectedIndex2);
                                song = (Song) genreSongs.get(selectedIndex2);
                            }
                            break;
                        case 127:
                            // 127 plays from the album songs loaded into playlistSongs.
                            MusicPlayer.getInstance().setPlaylist(playlistSongs, selectedIndex2);
                            song = (Song) playlistSongs.get(selectedIndex2);
                            break;
                        default:
                            Logger.info("In screen " + lastScreen2);
                            break;
                    }
                    if (song != null) {
                        showListenScreen();
                        // A song is loaded into the player only when it differs from the current
                        // one. Reopening the playing song does not restart it.
                        if (!autoPlay && !song.getId().equals(currentSongId)) {
                            currentSong = song;
                            currentSongId = song.getId();
                            MusicPlayer.getInstance().loadSong(song.getId(), song.getTitle(), song.getArtist(),
                                    song.getUrl(), song.getDuration());
                        }
                        return;
                    }
                    break;
                }
            case 0:
                {
                    resetSelection();
                    currentScreen = new ScreenForm();
                    try {
                        // The splash image depends on the screen width flag. The loader thread
                        // then continues startup.
                        if (ZingMp3.isWideScreen) {
                            splashImage = Icon.create("/320x240_plashscreen.png");
                        } else {
                            splashImage = Icon.create("/startup.png");
                        }
                        currentScreen.getStyle().setBackgroundImage(splashImage);
                        currentScreen.show();
                        downloadThread = new SplashLoader(this);
                        downloadThread.start();
                        break;
                    } catch (Exception error) {
                        // If the splash cannot be shown, the app switches to offline mode and goes
                        // to the main menu.
                        offlineMode = true;
                        showMessage(Strings.startupError);
                        setScreen(-127);
                        return;
                    }
                }
            case 120:
            case 121:
                {
                    selectedIndex2 = 0;
                    showListScreen();
                    BackgroundTask genres = this.genreList;
                    Logger.warn("addGenreList");
                    listAdapter = new PlaylistManager();
                    ListSubmitter.getInstance();
                    // Kind -7 is the genre list. Request 28 fetches it when the cached list cannot
                    // be shown.
                    if (!ListSubmitter.submit((byte) -7, genres, listAdapter, currentScreen)) {
                        startRequest(28, null, null, null);
                        return;
                    }
                    break;
                }
            case 126:
                {
                    Logger.warn("createSongsOnMMC");
                    // The memory card browser is built once and re-shown after that, with the
                    // settings command added again.
                    if (songsOnMmcView != null) {
                        FileStorage.getInstance();
                        if (FileStorage.isSettingEnabled()) {
                            songsOnMmcView.addCommand(new DialogButton(Strings.settingsLabel, -49));
                        }
                        songsOnMmcView.show();
                        break;
                    }
                    releaseResources();
                    songsOnMmcView = new ScreenForm("Nh\u1ea1c t\u1eeb th\u1ebb nh\u1edb");
                    AppState.applyStyle(songsOnMmcView);
                    songsOnMmcView.setAutoScroll(false);
                    songsOnMmcView.setLayout(new NullLayout());
                    songsOnMmcView.addCommand(new DialogButton("Tr\u1edf v\u1ec1", -37));
                    songsOnMmcView.addCommand(new DialogButton("B\u1eaft \u0111\u1ea7u", 123));
                    songsOnMmcView.addCommand(new DialogButton("Trang ch\u1ee7", -126));
                    FileStorage.getInstance();
                    if (FileStorage.isSettingEnabled()) {
                        songsOnMmcView.addCommand(new DialogButton(Strings.settingsLabel, -49));
                    }
                    songsOnMmcView.addBackAndHomeCommands(this);
                    FileBrowser dirExplorer = new FileBrowser(this);
                    dirCache = new FileBrowserView(dirExplorer);
                    songsOnMmcView.add((Object) "Center", (Component) dirCache);
                    songsOnMmcView.setStyle(defaultFont);
                    currentScreen = songsOnMmcView;
                    songsOnMmcView.show();
                    return;
                }
            case 127:
                showRankingList("");
                try {
                    // The album picked in the current list gives the playlist id. Otherwise the
                    // same request logic applies as for playlists.
                    String playlistId = ((PlaylistEntry) listAdapter.getCurrent()).getName();
                    if (!lastSongId.equals(playlistId)) {
                        lastSongId = playlistId;
                        startRequest(9, playlistId, null, null);
                        break;
                    }
                    if (!openListViewByMode(playlistSongs)) {
                        startRequest(9, playlistId, null, null);
                    }
                    return;
                } catch (Exception error) {
                    if (!openListViewByMode(playlistSongs)) {
                        startRequest(9, lastSongId, null, null);
                    }
                    return;
                }
            default:
                break;
        }
    }
}
