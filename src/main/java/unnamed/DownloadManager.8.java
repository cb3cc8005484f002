package unnamed;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Central event dispatcher for the music screens. Events and screens are plain int codes.
 * currentScreen2 holds the screen now shown, and lastScreenKind holds the list screen a song or
 * playlist screen was opened from. Most handlers first check that the list adapter has items, so
 * an empty list does nothing.
 */
public final class DownloadManager implements ActionListener, Updatable, Display {

    public boolean active = false;

    public int pageSize = 50;
    public static int mode = 1;
    private DirectoryCache dirCache;
    public static int autoSwitchOnEnd = 0;
    public static int errorCode = 0;
    public static int retryCount = 0;

    private Thread worker = null;
    long lastTime = 0;
    LabelItem autoOffItem = null;
    boolean busy = false;

    private static byte downloadMode = 2;

    public static int currentScreen2;

    private int lastScreen2 = 0;
    private int counter;
    private int pendingAction;
    private int listType = 0;
    private int[] screenStack;
    private int lastEvent = 0;

    private int count;
    private int currentPosition = 0;
    private final Object lock;

    private BackgroundTask artistSongList;
    private BackgroundTask albumSongList;
    private BackgroundTask chartItems;
    private BackgroundTask albumItems;
    private BackgroundTask artistList;
    private BackgroundTask activeTask;
    private BackgroundTask albumList;
    public static BackgroundTask currentPlaylist;
    private String currentPlaylistId;
    private int progress = 0;
    public static int selectedIndex2 = 0;
    private static int folderIndex = 0;
    private int itemIndex = 0;
    private int albumIndex = 0;
    private String artistCode;
    private String downloadUrl;
    private String listId;
    private PlaylistManager listAdapter;
    public Song currentSong;
    private Thread downloadThread = null;

    BackgroundTask pagedSongList;// de hien thi danh sach bai hat trong playlist
    private BackgroundTask artistSongs;
    public ScreenForm currentScreen;
    private ScreenForm accountView;
    Dialog dialog;

    private String lastSongId = "";
    private static int lastScreenKind = 0;
    private boolean autoPlay = false;
    public static BackgroundTask allSongs;
    private ArtistEntry selectedArtist;
    private int albumCount = 0;
    private int previousPage = -1;
    private int offset = 0;
    private BackgroundTask queueList = null;
    String lastMessage = "";
    public static boolean offlineMode = false;
    boolean canSeek = true;
    public String currentSongId = "";
    boolean cancelled = false;
    private boolean aborted = false;
    private InputStream inputStream = null;
    ItemList artistRequest;
    private int myPlaylistCount = 0;
    private int favCount = 0;
    private int albumResultCount = 0;
    public static int pageCounter = 0;
    GuideItem playbackModel;
    boolean fromFavorites = false;
    ToggleButton downloadTask;
    private int lastScreen = 0;
    public static BackgroundTask playlists;
    public static BackgroundTask playlistMeta;
    public String currentPlaylistName;
    boolean downloadCancelled = false;
    Hashtable folderSelection = new Hashtable();

    /**
     * Dispatches one UI event. The method runs in a loop only so that an event can be rewritten
     * and sent through the whole dispatch again, as -109 is turned into -68. Every other path
     * leaves by return, by a break that reaches the final return, or by rethrowing a Throwable.
     */
    public final void handleCommand(int event) {
        try {
            // event -109 is handled again as -68
            while (true) {
                if (event != -26 || event != -27) {
                    onKeyActivity();
                }
                // confirmation dialog for opening the external link
                if (dialog != null && dialog.isShown() && currentPosition == -67) {
                    switch (event) {
                        case -39:
                            if (dialog.isShown() && currentPosition == -67) {
                                // In MIDP, platformRequest returns true when the MIDlet has to
                                // exit before the request can be served, so the app is destroyed
                                // at once.
                                if (AppState.getInstance().platformRequest(downloadUrl)) {
                                    AppState.getInstance().notifyDestroyed();
                                    return;
                                }
                                // If exit is not required, the code waits briefly, then still
                                // exits on platforms whose name contains one of the listed vendor
                                // strings. On other platforms it only returns.
                                Thread.sleep(100L);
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
                    case -128:
                        goToScreen(-69);
                        return;
                    case -126:
                        // The directory cache is dropped before the folder screen -127 opens, so
                        // that screen starts from an empty selection map.
                        DirectoryCache.entries.clear();
                        // Remembers where to return after -127. Paired codes collapse to one
                        // canonical screen: -17 becomes -106, -9 becomes -3, -8 becomes -7 and -5
                        // becomes -1. An unlisted screen leaves lastScreen unchanged.
                        switch (currentScreen2) {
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
                                // Screens -13 and -2 are child screens, so the return target is
                                // taken from the list they were opened from, not from the child
                                // screen itself.
                                switch (lastScreenKind) {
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
                        goToScreen(-127);
                        return;
                    case -124:
                        if (currentScreen2 == -24) {
                            return;
                        }
                        Logger.info("Show Help");
                        count = 1;
                        selectedIndex2 = 0;
                        itemIndex = 0;
                        goToScreen(-125);
                        return;
                    case -123:
                        // Downloads the selected song. The checks run in order: the player is
                        // ready, busy is set, the player has no error, and the song is neither
                        // "Local#" nor already stored.
                        if (listAdapter != null && listAdapter.getList().size() != 0) {
                            Song song = (Song) listAdapter.getSelectedItem();
                            currentSong = song;
                            Logger.info("" + song.getName());

                            if (!MusicPlayer.getInstance().isReady()) {
                                return;
                            }
                            // The initialized flag is raised before the remaining checks. Every
                            // early exit below clears it again, except the path that starts a
                            // DownloadThread.
                            MusicPlayer.initialized = true;

                            if (!busy) {
                                MusicPlayer.initialized = false;
                                showMessage(Strings.MAIN_IS_LOADING);
                                return;
                            }
                            if (MusicPlayer.getInstance().hasError()) {
                                MusicPlayer.initialized = false;
                                showMessage(Strings.ERROR);
                                return;
                            }
                            // A song whose id contains "Local#" comes from the memory card. A song
                            // with a local file is already stored. Neither kind is downloaded
                            // again.
                            if (song.getId().indexOf("Local#") == -1 && !MusicPlayer.getInstance().hasLocalFile(song.getId())) {
                                downloadThread = new DownloadThread(this, song);
                                downloadThread.start();
                                // Waiting for downloading song
                                showProgressScreen(false, false);
                                return;
                            }
                            // The dialog is scheduled to close 100 ms after the message below
                            // appears.
                            closeDialogAfter(100);
                            showMessage("Bài hát đã tải về rồi.");
                            MusicPlayer.initialized = false;
                            return;
                        }
                        return;
                    case -120:
                        showCreateDialog(false);
                        return;
                    // Rewrites the event code and restarts the loop, so -109 gets exactly the
                    // handling of -68, including the link-dialog check.
                    case -109:
                        event = -68;
                        continue;
                    case -62:
                        Logger.debug("EVENT_FAVORITE_SYNCEVENT_FAVORITE_SYNCEVENT_FAVORITE_SYNCEVENT_FAVORITE_SYNCEVENT_FAVORITE_SYNC");
                        // busy gates every sync and download action. While it is false the event
                        // is ignored.
                        if (!busy) {
                            return;
                        }
                        switch (currentScreen2) {
                            case -122:
                                if (listAdapter != null && listAdapter.getList().size() != 0) {
                                    if (isActiveShown()) {
                                        return;
                                    }
                                    // On screen -122 the whole queue is offered for download,
                                    // filtered by filterUnsaved, with no playlist attached.
                                    if (queueList != null && !queueList.isEmpty()) {
                                        Logger.debug("Here in " + queueList.size());
                                        showDownloadSongs(filterUnsaved(queueList), null);
                                        return;
                                    }
                                    return;
                                }
                                return;
                            case -104: {
                                if (!busy) {
                                    return;
                                }
                                if (listAdapter.getList().size() == 0) {
                                    return;
                                }
                                if (playlists.isEmpty()) {
                                    return;
                                }
                                if (isActiveShown()) {
                                    return;
                                }
                                itemIndex = listAdapter.getSelectedIndex();
                                // itemIndex comes from the adapter selection. The same index is
                                // used for both playlists and playlistMeta, so those two lists
                                // must stay aligned position by position.
                                PlaylistEntry plst = (PlaylistEntry) playlists.elementAt(itemIndex);
                                Logger.debug("adklhafjkhasklhsfjgsdjfhsjfghf=" + plst.getName());
                                // Playlists taken from the memory card cannot be downloaded, so
                                // the user gets a message instead.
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

                                // playlistMeta holds each playlist's song ids joined by ';'. For
                                // example, "a;b;a" becomes [a, b, a]. Ids with no matching song
                                // are skipped, and the second "a" is dropped by the contains
                                // check, which leaves two songs.
                                String[] rsArrSongId = StringUtil.split(songsString, ";");
                                pagedSongList = new BackgroundTask();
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
                                // Only songs that filterUnsaved keeps are offered. The playlist
                                // entry is passed along so the download can be tied to it.
                                showDownloadSongs(filterUnsaved(pagedSongList), plst);
                                return;
                            }
                            case -22:
                                if (!busy) {
                                    return;
                                }
                                // fromFavorites is cleared before either loader starts. The song
                                // list itself is loaded on a background thread while the wait
                                // screen is shown.
                                fromFavorites = false;
                                Logger.debug("copy me SCREEN_MYPLAYLISTFAVORITE");
                                if (listAdapter != null && listAdapter.getList().size() != 0) {
                                    if (isActiveShown()) {
                                        return;
                                    }
                                    itemIndex = listAdapter.getSelectedIndex();
                                    // Favourite playlists (-22) are read from artistSongList. Own
                                    // playlists (-19) are read from albumSongList.
                                    PlaylistEntry item1 = (PlaylistEntry) artistSongList.elementAt(itemIndex);
                                    Thread t1 = new Thread(new FavoriteSongsLoader(this, item1));
                                    t1.start();
                                    showWaitScreen(true);
                                    return;
                                }
                                return;
                            case -19:
                                if (!busy) {
                                    return;
                                }
                                fromFavorites = false;
                                Logger.debug("copy me SCREEN_MYPLAYLIST");
                                if (listAdapter != null && listAdapter.getList().size() != 0) {
                                    if (isActiveShown()) {
                                        return;
                                    }
                                    itemIndex = listAdapter.getSelectedIndex();
                                    PlaylistEntry item = (PlaylistEntry) albumSongList.elementAt(itemIndex);
                                    Logger.debug("Request Album = " + item.getName());
                                    Thread t1 = new Thread(new AlbumSongsLoader(this, item));
                                    t1.start();
                                    showWaitScreen(true);
                                    return;
                                }
                                return;
                            case -13:
                                Logger.debug("adklhafjkhasklhsfjgsdjfhsjfgadadadasdxcvxvxv345345345hf");
                                // On the song screen -13, the action depends on which list opened
                                // it, which is stored in lastScreenKind.
                                switch (lastScreenKind) {
                                    case -106:
                                        Logger.debug("adklhafjkhasklhsfjgsdjfhsjfgadadadasdxcvxvxv345345345hf");
                                        if (listAdapter != null && listAdapter.getList().size() != 0) {
                                            if (isActiveShown()) {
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
                                            if (isActiveShown()) {
                                                return;
                                            }
                                            if (pagedSongList == null) {
                                                return;
                                            }
                                            if (pagedSongList.isEmpty()) {
                                                return;
                                            }
                                            // A null entry at itemIndex means the playlist is
                                            // gone, so nothing is offered.
                                            if ((PlaylistEntry) playlists.elementAt(itemIndex) == null) {
                                                return;
                                            }
                                            showDownloadSongs(filterUnsaved(pagedSongList), null);
                                            return;
                                        }
                                        return;
                                    case -22:
                                        break;
                                    case -19:
                                        Logger.debug("sync SCREEN_MYPLAYLIST");
                                        if (listAdapter != null && listAdapter.getList().size() != 0) {
                                            Logger.debug("sync SCREEN_MYPLAYLIST");
                                            if (isActiveShown()) {
                                                return;
                                            }
                                            Logger.debug("sync SCREEN_MYPLAYLIST");
                                            if (listAdapter.getList().size() <= 0) {
                                                return;
                                            }
                                            Logger.debug("sync SCREEN_MYPLAYLIST");
                                            if (activeTask == null) {
                                                return;
                                            }
                                            Logger.debug("sync SCREEN_MYPLAYLIST");
                                            if (activeTask.isEmpty()) {
                                                return;
                                            }
                                            Logger.debug("sync SCREEN_MYPLAYLIST");
                                            // Syncs the loaded songs (activeTask) into the
                                            // selected own playlist. The break then falls into the
                                            // favourite block below. Because itemIndex is the same
                                            // there, that block syncs activeTask again against
                                            // artistSongList at that index.
                                            PlaylistEntry item9 = (PlaylistEntry) albumSongList.elementAt(itemIndex);
                                            syncPlaylist(activeTask, true, item9);
                                            break;
                                        }
                                        return;
                                    default:
                                        return;
                                }
                                // favourite playlist sync, also reached after the -19 sync above
                                if (listAdapter != null && listAdapter.getList().size() != 0) {
                                    if (isActiveShown()) {
                                        return;
                                    }
                                    if (listAdapter.getList().size() <= 0) {
                                        return;
                                    }
                                    if (activeTask == null) {
                                        return;
                                    }
                                    if (activeTask.isEmpty()) {
                                        return;
                                    }
                                    PlaylistEntry favorite = (PlaylistEntry) artistSongList.elementAt(itemIndex);
                                    syncPlaylist(activeTask, true, favorite);
                                    break;
                                }
                                return;
                            default:
                                break;
                        }
                        return;
                    case -61:
                        switch (currentScreen2) {
                            case -122:
                                if (listAdapter != null && listAdapter.getList().size() != 0) {
                                    selectedIndex2 = listAdapter.getSelectedIndex();
                                    Song item;
                                    if ((item = (Song) listAdapter.getSelectedItem()) == null) {
                                        return;
                                    }
                                    // Delete dialog type 1 is a single song. The list is rebuilt
                                    // and the cursor restored to the same index afterwards.
                                    buildDeleteDialog(selectedIndex2, 1, item);
                                    goToScreen(-122);
                                    setListIndex(selectedIndex2);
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
                                    // Delete types by list: 2 is a playlist, 3 a favourite
                                    // playlist, 4 an own playlist, 5, 6 and 7 are songs inside
                                    // those lists.
                                    buildDeleteDialog(itemIndex, 2, plst);
                                    // When the last playlist is gone, the song caches that depend
                                    // on it are emptied as well.
                                    if (playlists.size() <= 0) {
                                        allSongs.clear();
                                        queueList.clear();
                                    }
                                    closeDialogAfter(0);
                                    closeDialogAfter(0);
                                    closeDialogAfter(0);
                                    closeDialogAfter(0);
                                    goToScreen(-104);
                                    return;
                                }
                                return;
                            case -22:
                                if (listAdapter != null && listAdapter.getList().size() != 0) {
                                    Logger.info("SCREEN_MYPLAYLISTFAVORITE delete");
                                    itemIndex = listAdapter.getSelectedIndex();
                                    PlaylistEntry gi;
                                    if ((gi = (PlaylistEntry) artistSongList.elementAt(itemIndex)) == null) {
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
                                    if ((gi = (PlaylistEntry) albumSongList.elementAt(itemIndex)) == null) {
                                        return;
                                    }
                                    Logger.info("SCREEN_MYPLAYLIST" + gi.getName());
                                    buildDeleteDialog(itemIndex, 4, gi);
                                    return;
                                }
                                return;
                            case -13:
                                switch (lastScreenKind) {
                                    case -106:
                                        if (listAdapter != null && listAdapter.getList().size() != 0) {
                                            selectedIndex2 = listAdapter.getSelectedIndex();
                                            // For songs reached from -106, the index passed is 0,
                                            // not the selection. The song itself comes from the
                                            // adapter.
                                            buildDeleteDialog(0, 1, (Song) listAdapter.getSelectedItem());
                                            goToScreen(-13);
                                            setListIndex(selectedIndex2);
                                            return;
                                        }
                                        return;
                                    case -104:
                                        if (listAdapter != null && listAdapter.getList().size() != 0 && pagedSongList != null && !pagedSongList.isEmpty()) {
                                            selectedIndex2 = listAdapter.getSelectedIndex();
                                            Song item;
                                            // Songs opened from -104 are looked up in
                                            // pagedSongList by the on-screen index. The delete
                                            // dialog gets the playlist index, itemIndex.
                                            if ((item = (Song) pagedSongList.elementAt(selectedIndex2)) == null) {
                                                return;
                                            }
                                            Logger.info("delete song in SCREEN_MYPLAYLIST" + item.getName());
                                            buildDeleteDialog(itemIndex, 7, item);
                                            return;
                                        }
                                        return;
                                    case -22:
                                        if (listAdapter != null && listAdapter.getList().size() != 0 && activeTask != null && !activeTask.isEmpty()) {
                                            Logger.info("DELETE SONG SCREEN_MYPLAYLISTFAVORITE");
                                            selectedIndex2 = listAdapter.getSelectedIndex();
                                            Song item;
                                            if ((item = (Song) activeTask.elementAt(selectedIndex2)) == null) {
                                                return;
                                            }
                                            Logger.info("delete song in SCREEN_MYPLAYLISTFAVORITE" + item.getName());
                                            buildDeleteDialog(itemIndex, 5, item);
                                            setListIndex(selectedIndex2);
                                            return;
                                        }
                                        return;
                                    case -19:
                                        if (listAdapter != null && listAdapter.getList().size() != 0 && activeTask != null && !activeTask.isEmpty()) {
                                            Logger.info("DELETE SONG SCREEN_MYPLAYLIST");
                                            selectedIndex2 = listAdapter.getSelectedIndex();
                                            Song item;
                                            if ((item = (Song) activeTask.elementAt(selectedIndex2)) == null) {
                                                return;
                                            }
                                            Logger.info("delete song in SCREEN_MYPLAYLIST" + item.getName());
                                            buildDeleteDialog(itemIndex, 6, item);
                                            setListIndex(selectedIndex2);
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
                        if (currentScreen2 == -24) {
                            return;
                        }
                        Logger.info("Show Help");
                        count = 1;
                        selectedIndex2 = 0;
                        itemIndex = 0;
                        goToScreen(-24);
                        return;
                    case -51:
                        if (!busy) {
                            showMessage(Strings.PLEASE_WAIT);
                            return;
                        }
                        // Opening screen 126 while it is already shown does nothing. Otherwise
                        // paging is reset and the selection starts at the top.
                        if (currentScreen2 == 126) {
                            return;
                        }
                        if (currentScreen2 != 126) {
                            System.gc();
                        }
                        System.gc();
                        count = 1;
                        selectedIndex2 = 0;
                        itemIndex = 0;
                        resetPageState();
                        goToScreen(126);
                        return;
                    case -49:
                        if (MusicPlayer.getInstance() != null) {
                            // Before the playing screen opens, the selection of the current list
                            // is saved into the index field that list uses. This lets returning to
                            // that list restore the cursor.
                            if (currentScreen2 == -122 || currentScreen2 == -13 || currentScreen2 == 127) {
                                selectedIndex2 = listAdapter.getSelectedIndex();
                            }
                            if (currentScreen2 == -3 || currentScreen2 == -9) {
                                folderIndex = listAdapter.getSelectedIndex();
                            }
                            if (currentScreen2 == -106 || currentScreen2 == -17) {
                                albumIndex = listAdapter.getSelectedIndex();
                            }
                            if (currentScreen2 == -7 || currentScreen2 == -8) {
                                // On the artist screens, list types 1 and 2 hold songs, so their
                                // selection is saved as a song index. Other list types save it as
                                // an item index.
                                if (listType != 1 && listType != 2) {
                                    itemIndex = listAdapter.getSelectedIndex();
                                } else {
                                    selectedIndex2 = listAdapter.getSelectedIndex();
                                }
                            }
                            if (currentScreen2 == -104 || currentScreen2 == -19 || currentScreen2 == -22 || currentScreen2 == -1 || currentScreen2 == -5
                                    || currentScreen2 == -16 || currentScreen2 == 121 || currentScreen2 == -18) {
                                itemIndex = listAdapter.getSelectedIndex();
                            }
                            int i = currentScreen2;
                            int j = lastScreen2;

                            // Pushes the current screen, then writes the previous screen into the
                            // next slot without advancing past it. pendingAction ends up pointing
                            // at the slot that holds lastScreen2, so the next push overwrites it.
                            // screenStack must have room for pendingAction + 1.
                            screenStack[pendingAction] = i;
                            pendingAction++;
                            screenStack[pendingAction] = j;
                            // The screen code is set to -2 before showPlayingScreen, so handlers
                            // see the playing screen while it builds.
                            currentScreen2 = -2;
                            showPlayingScreen();
                        }
                        return;
                    case -48:
                        MusicPlayer.getInstance().openMenu();
                        return;
                    case -38:
                        // Cancelling sets all three cancel flags. Download loops may check any of
                        // them. Duration is reset to 0, and the download button is set back to
                        // state 0.
                        aborted = true;
                        cancelled = true;
                        downloadCancelled = true;
                        currentPosition = -1;
                        MusicPlayer.initialized = false;
                        MusicPlayer.getInstance().setDuration(0L);
                        downloadTask.setState((byte) 0);
                        System.gc();
                        Logger.info("Cancel Download");
                        return;
                    case -36:
                        if (currentScreen2 == -25) {
                            return;
                        }
                        if (currentScreen2 != -25) {
                            System.gc();
                        }
                        // The menu jumps to -25, -18, -16, -1, -3, -14, -7 and 121 all share one
                        // pattern. A repeat jump to the shown screen is ignored. Otherwise page
                        // count is set to 1, the indexes to 0, paging state is reset, and the
                        // screen opens.
                        count = 1;
                        selectedIndex2 = 0;
                        itemIndex = 0;
                        resetPageState();
                        goToScreen(-25);
                        break;
                    case -35:
                        if (currentScreen2 == -18) {
                            return;
                        }
                        if (currentScreen2 != -18) {
                            System.gc();
                        }
                        count = 1;
                        selectedIndex2 = 0;
                        itemIndex = 0;
                        resetPageState();
                        goToScreen(-18);
                        return;
                    case -34:
                        if (currentScreen2 == -16) {
                            return;
                        }
                        if (currentScreen2 != -16) {
                            System.gc();
                        }
                        count = 1;
                        selectedIndex2 = 0;
                        itemIndex = 0;
                        resetPageState();
                        goToScreen(-16);
                        return;
                    case -33:
                        // -1 and -5 count as the same screen here, so a jump from either one is
                        // ignored.
                        if (currentScreen2 != -1 && currentScreen2 != -5) {
                            if (currentScreen2 != -1 || currentScreen2 != -5) {
                                System.gc();
                            }
                            System.gc();
                            count = 1;
                            selectedIndex2 = 0;
                            itemIndex = 0;
                            resetPageState();
                            goToScreen(-1);
                            return;
                        }
                        return;
                    case -31:
                        if (currentScreen2 != -3 && currentScreen2 != -9) {
                            if (currentScreen2 != -3 || currentScreen2 != -9) {
                                System.gc();
                            }
                            count = 1;
                            selectedIndex2 = 0;
                            itemIndex = 0;
                            resetPageState();
                            goToScreen(-3);
                            return;
                        }
                        return;
                    case -30:
                        if (currentScreen2 == -17) {
                            return;
                        }
                        if (currentScreen2 != -17) {
                            System.gc();
                        }
                        // The album screen keeps its own index, albumIndex, and turns off autoPlay
                        // instead of resetting the song indexes.
                        autoPlay = false;
                        count = 1;
                        albumIndex = 0;
                        resetPageState();
                        goToScreen(-17);
                        return;
                    case -29:
                        if (currentScreen2 == -14) {
                            return;
                        }
                        System.gc();
                        count = 1;
                        selectedIndex2 = 0;
                        itemIndex = 0;
                        resetPageState();
                        goToScreen(-14);
                        return;
                    case -28:
                        if (currentScreen2 != -7 && currentScreen2 != -8) {
                            if (currentScreen2 != -7 || currentScreen2 != -8) {
                                System.gc();
                            }
                            count = 1;
                            selectedIndex2 = 0;
                            itemIndex = 0;
                            resetPageState();
                            goToScreen(-7);
                            return;
                        }
                        return;
                    case -27:
                        scrollPage(false, currentScreen);
                        return;
                    case -26:
                        scrollPage(true, currentScreen);
                        return;
                    case 119: {
                        // Builds the search key for request 30. It is a singer code on -18, a
                        // playlist id on -16, or lastSongId on -13 when opened from -18, -16 or
                        // 127. Otherwise the query stays empty.
                        String query = "";
                        switch (currentScreen2) {
                            case -18:
                                if (listAdapter != null && artistList != null && !artistList.isEmpty()) {
                                    query = ((SingerItem) listAdapter.getSelectedItem()).getCode();
                                }
                                break;
                            case -16:
                                if (listAdapter != null && albumItems != null && !albumItems.isEmpty()) {
                                    query = ((PlaylistEntry) listAdapter.getSelectedItem()).getId();
                                }
                                break;
                            case -13:
                                switch (lastScreenKind) {
                                    case -18:
                                    case -16:
                                    case 127:
                                        query = lastSongId;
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
                        if (currentScreen2 == 121) {
                            return;
                        }
                        if (currentScreen2 != 121) {
                            System.gc();
                        }
                        count = 1;
                        selectedIndex2 = 0;
                        itemIndex = 0;
                        resetPageState();
                        goToScreen(121);
                        return;
                    case 123: {
                        // Scans the memory card folders. DirectoryCache.entries maps a folder path
                        // to "1" for checked or "0" for unchecked. Only checked folders are
                        // considered.
                        if (folderSelection != null) {
                            folderSelection.clear();
                        }
                        pageCounter = 0;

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

                            // Each ancestor prefix of the key is rebuilt and looked up in turn.
                            // For example, "a/b/c" checks "a/" and then "a/b/". If any ancestor is
                            // "0", the folder is skipped, so an unchecked parent excludes its
                            // children.
                            String[] folds = StringUtil.split(key, "/");
                            String dir = "";
                            if (folds != null) {
                                // skip folders whose parent folder is unchecked
                                for (int dem = 0; dem < folds.length - 1; dem++) {
                                    String fold = folds[dem] + "/";
                                    dir = dir + fold;
                                    String state = entries.get(dir).toString();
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
                        // With no folder left to scan, the user gets a message and no thread
                        // starts.
                        if (meta.isEmpty()) {
                            showMessage("Bạn chưa chọn thư mục để quét");
                            return;
                        }
                        // The scan runs on its own thread. startFolderScan runs right after the
                        // thread starts, so it must not depend on any scan result.
                        Thread scanThread = new Thread(new MemoryScanner(this, meta));
                        scanThread.start();
                        startFolderScan();
                        return;
                    }
                    default:
                        break;
                }
                menuEvents: {
                    artistSelection: {
                        switch (currentScreen2) {
                            case -122:
                                if (listAdapter == null) {
                                    return;
                                }
                                if (event == -40) {
                                    Logger.info("Next============");
                                    // This list pages 20 items at a time. Next moves on only if
                                    // the whole list has more than 20 items and the current page
                                    // is full. Paging here is only an offset into a list already
                                    // held in memory, and no request is sent.
                                    if (allSongs.size() <= 20) {
                                        return;
                                    }
                                    if (listAdapter.getList().size() < 20) {
                                        return;
                                    }
                                    offset++;
                                    selectedIndex2 = 0;
                                    goToScreen(-122);
                                    return;
                                }
                                if (event == -41) {
                                    Logger.info("Prev============");
                                    // Prev does nothing at offset 0. The clamp keeps the offset
                                    // from going below 0.
                                    if (offset == 0) {
                                        return;
                                    }
                                    offset--;
                                    if (offset < 0) {
                                        offset = 0;
                                    }
                                    selectedIndex2 = 0;
                                    goToScreen(-122);
                                    return;
                                }
                                if (listAdapter != null && listAdapter.getList().size() != 0) {
                                    if (event == -39) {
                                        selectedIndex2 = listAdapter.getSelectedIndex();
                                    } else if (event >= 0) {
                                        selectedIndex2 = event;
                                    }
                                    goToScreen(-2);
                                    return;
                                }
                                return;
                            case -119:
                                switch (event) {
                                    case -63:
                                        showLoginForm(false);
                                        return;
                                    case -47:
                                        Logger.info("I am on EVENT_MYPAGE_PLAYLISTFAVORITE");
                                        // An empty listId counts as not logged in. downloadMode
                                        // records which screen to open once login succeeds.
                                        if (listId.equals("")) {
                                            Logger.info("Ready to login");
                                            downloadMode = -22;
                                            showLoginForm(false);
                                            break;
                                        }
                                        // The cached list is cleared, so the target screen must
                                        // load it again.
                                        artistSongList = null;
                                        count = 1;
                                        selectedIndex2 = 0;
                                        itemIndex = 0;
                                        goToScreen(-22);
                                        break;
                                    case -44:
                                        Logger.info("I am on EVENT_MYPAGE_MYPLAYLIST and");
                                        if (listId.equals("")) {
                                            Logger.info("Ready to login");
                                            downloadMode = -19;
                                            showLoginForm(false);
                                            break;
                                        }
                                        albumSongList = null;
                                        count = 1;
                                        selectedIndex2 = 0;
                                        itemIndex = 0;
                                        goToScreen(-19);
                                        break;
                                    default:
                                        break;
                                }
                                // Account menu events then go on to the general menu switch at the
                                // end.
                                break menuEvents;
                            case -106:
                                // Artist lists skip the per-screen handling and go to the shared
                                // artist-selection block.
                                break artistSelection;
                            case -104:
                                if (listAdapter != null && listAdapter.getList().size() != 0) {
                                    itemIndex = listAdapter.getSelectedIndex();
                                    selectedIndex2 = 0;
                                    if (event == -39) {
                                        goToScreen(-13);
                                        return;
                                    }
                                    if (event >= 0) {
                                        goToScreen(-13);
                                        return;
                                    }
                                    return;
                                }
                                return;
                            case -25:
                                switch (event) {
                                    case -55:
                                        goToScreen(-69);
                                        return;
                                    default:
                                        break artistSelection;
                                }
                            case -22:
                                // previousPage stores the playlist page from before a playlist was
                                // opened. It is restored here when the user comes back, and it is
                                // set to -1 once the page number is changed directly.
                                if (previousPage != -1) {
                                    count = previousPage;
                                }
                                if (listAdapter != null && listAdapter.getList().size() != 0) {
                                    if (event == -39) {
                                        previousPage = count;
                                        count = 1;
                                        Logger.debug("mCurrentPage=" + count);
                                        itemIndex = listAdapter.getSelectedIndex();
                                        currentPlaylistId = ((PlaylistEntry) artistSongList.elementAt(itemIndex)).getId();
                                        // The previous song list is released, so the song screen
                                        // loads the songs of the newly chosen playlist.
                                        if (activeTask != null) {
                                            activeTask.clear();
                                            activeTask = null;
                                        }
                                        goToScreen(-13);
                                        return;
                                    }
                                    if (event == -40) {
                                        Logger.debug("EVENT_SELECT_NEXT ResultCountOfaPlaylistFAV = " + favCount);
                                        // Playlist pages hold 20 items. Next sends a new request
                                        // only if the total exceeds 20 and the current page is
                                        // full. For example, with favCount 45 the user can page
                                        // through 1, 2 and 3.
                                        if (favCount <= 20) {
                                            return;
                                        }
                                        if (listAdapter.getList().size() < 20) {
                                            return;
                                        }
                                        previousPage = -1;
                                        count++;
                                        // The pager and adapter are reset before the request so
                                        // that stale rows do not show while the next page loads.
                                        listAdapter.getPager().reset();
                                        listAdapter.refresh();
                                        selectedIndex2 = 0;
                                        itemIndex = 0;
                                        startRequest(22, null, null, null);
                                        return;
                                    }
                                    if (event == -41) {
                                        // The page count never goes below 1, so Prev on the first
                                        // page does nothing.
                                        if (count == 1) {
                                            return;
                                        }
                                        previousPage = -1;
                                        count--;
                                        if (count <= 0) {
                                            count = 1;
                                        }
                                        listAdapter.getPager().reset();
                                        listAdapter.refresh();
                                        selectedIndex2 = 0;
                                        itemIndex = 0;
                                        startRequest(22, null, null, null);
                                        return;
                                    }
                                    if (event >= 0) {
                                        previousPage = count;
                                        count = 1;
                                        itemIndex = event;
                                        Logger.info("last screen " + lastScreen2);
                                        currentPlaylistId = ((PlaylistEntry) artistSongList.elementAt(itemIndex)).getId();
                                        Logger.info("mPlayListID " + currentPlaylistId);
                                        goToScreen(-13);
                                        return;
                                    }
                                    return;
                                }
                                return;
                            case -19:
                                if (previousPage != -1) {
                                    count = previousPage;
                                }
                                if (listAdapter != null && listAdapter.getList().size() != 0) {
                                    if (event == -39) {
                                        previousPage = count;
                                        count = 1;
                                        itemIndex = listAdapter.getSelectedIndex();
                                        currentPlaylistId = ((PlaylistEntry) albumSongList.elementAt(itemIndex)).getId();
                                        if (activeTask != null) {
                                            activeTask.clear();
                                            activeTask = null;
                                        }
                                        goToScreen(-13);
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
                                        count++;
                                        listAdapter.getPager().reset();
                                        listAdapter.refresh();
                                        selectedIndex2 = 0;
                                        itemIndex = 0;
                                        startRequest(19, null, null, null);
                                        return;
                                    }
                                    if (event == -41) {
                                        if (count == 1) {
                                            return;
                                        }
                                        previousPage = -1;
                                        count--;
                                        if (count <= 0) {
                                            count = 1;
                                        }
                                        listAdapter.getPager().reset();
                                        listAdapter.refresh();
                                        selectedIndex2 = 0;
                                        itemIndex = 0;
                                        startRequest(19, null, null, null);
                                        return;
                                    }
                                    if (event >= 0) {
                                        previousPage = count;
                                        count = 1;
                                        itemIndex = event;
                                        currentPlaylistId = ((PlaylistEntry) albumSongList.elementAt(itemIndex)).getId();
                                        goToScreen(-13);
                                        return;
                                    }
                                    return;
                                }
                                return;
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
                                    Logger.info("last screen " + lastScreen2);
                                    goToScreen(-13);
                                    return;
                                }
                                return;
                            case -17:
                                if (listAdapter != null && listAdapter.getList().size() != 0) {
                                    lastEvent = 1;
                                    selectedIndex2 = 0;
                                    albumIndex = listAdapter.getSelectedIndex();
                                    ArtistEntry item = (ArtistEntry) listAdapter.getList().getItem(albumIndex);
                                    // The album index is checked against chartItems before the
                                    // code is used. Opening the artist screen sets listType 2 and
                                    // requests page 1 of its songs.
                                    if (albumIndex >= 0 && albumIndex < chartItems.size()) {
                                        artistCode = item.getCode();
                                        goToScreen(-7);
                                        listType = 2;
                                        startRequest(4, artistCode, null, null);
                                        return;
                                    }
                                    return;
                                }
                                return;
                            case -14:
                                // The screen -14 handler sends events on to the general menu
                                // switch.
                                break menuEvents;
                            case -13:
                                // Song screen -13 leaves the switch to reach the shared
                                // song-paging block below.
                                break;
                            case -9:
                            case -3:
                                Logger.info("SCREEN_TOP_NEWS_TODAY");
                                if (event == -39 && listAdapter != null) {
                                    Logger.info("here");
                                    folderIndex = listAdapter.getSelectedIndex();
                                    goToScreen(-4);
                                    Logger.info("index" + folderIndex);
                                    return;
                                }
                                if (event >= 0) {
                                    Logger.info("here 1");
                                    // Tapping the item that is already selected opens -4 twice:
                                    // once here and once after the index is stored.
                                    if (event == folderIndex) {
                                        Logger.info("here 2");
                                        goToScreen(-4);
                                    }
                                    Logger.info("here 3");
                                    folderIndex = event;
                                    goToScreen(-4);
                                    return;
                                }
                                return;
                            case -8:
                            case -7:
                                // The artist code is the text of the first item in the first
                                // container on the screen. An empty code stops every action on
                                // this screen.
                                artistCode = ((GuideItem) ((ItemContainer) currentScreen.getContent().elementAt(0)).elementAt(0)).getText();
                                Logger.debug(artistCode);
                                if (artistCode.equals("")) {
                                    return;
                                }
                                switch (event) {
                                    case -52:
                                        if (artistCode == null) {
                                            return;
                                        }
                                        // lastEvent serves as the page number of the artist list,
                                        // starting at 1. Request 4 reads it, together with
                                        // listType, which is 1, 2 or 6 for the three views.
                                        if (listType == 1) {
                                            lastEvent = 1;
                                        }
                                        selectedIndex2 = 0;
                                        listType = 2;
                                        startRequest(4, artistCode, null, null);
                                        return;
                                    case -50:
                                    case -39:
                                        if ((selectedIndex2 = listAdapter.getSelectedIndex()) >= 0 && albumList != null) {
                                            autoPlay = false;
                                            goToScreen(-2);
                                            return;
                                        }
                                        return;
                                    case -41:
                                        selectedIndex2 = 0;
                                        itemIndex = 0;
                                        if (artistCode == null) {
                                            return;
                                        }
                                        lastEvent--;
                                        // The page clamp keeps lastEvent at 1 or more, so Prev on
                                        // page 1 asks for page 1 again.
                                        if (lastEvent <= 0) {
                                            lastEvent = 1;
                                        }
                                        selectedIndex2 = 0;
                                        itemIndex = 0;
                                        startRequest(4, artistCode, null, null);
                                        return;
                                    case -40:
                                        selectedIndex2 = 0;
                                        itemIndex = 0;
                                        if (artistCode == null) {
                                            return;
                                        }
                                        lastEvent++;
                                        selectedIndex2 = 0;
                                        itemIndex = 0;
                                        startRequest(4, artistCode, null, null);
                                        return;
                                    case -32:
                                        if (artistCode != null) {
                                            lastEvent = 1;
                                            if (listType == 2 || listType == 6) {
                                                lastEvent = 1;
                                            }
                                            listType = 1;
                                            selectedIndex2 = 0;
                                            startRequest(4, artistCode, null, null);
                                            return;
                                        }
                                        return;
                                    case -20:
                                        if (artistCode != null) {
                                            lastEvent = 1;
                                            if (listType == 2 || listType == 1) {
                                                lastEvent = 1;
                                            }
                                            listType = 6;
                                            selectedIndex2 = 0;
                                            startRequest(4, artistCode, null, null);
                                            return;
                                        }
                                        return;
                                    default:
                                        if (event >= 0 && albumList != null) {
                                            Logger.info("Play " + event);
                                            autoPlay = false;
                                            selectedIndex2 = event;
                                            goToScreen(-2);
                                            return;
                                        }
                                        return;
                                }
                            case -4:
                                startRequest(6, null, null, null);
                                return;
                            case -2:
                                autoPlay = false;
                                switch (event) {
                                    case -53:
                                        showMessage(Strings.NOT_SUPPORTED);
                                        return;
                                    case -52: {
                                        if (MusicPlayer.getInstance().getSearchText().trim().equals("")) {
                                            showMessage("Không tìm thấy tên ca sĩ.");
                                            return;
                                        }
                                        // Opens the artist page for the singer of the song now
                                        // playing. -2 is pushed so that Back can return to the
                                        // player. autoPlay marks that the list came from the
                                        // player.
                                        autoPlay = true;
                                        lastEvent = 1;
                                        selectedIndex2 = 0;
                                        artistCode = MusicPlayer.getInstance().getSearchText();
                                        resetPageState();
                                        currentScreen2 = -2;
                                        goToScreen(-7);
                                        screenStack[pendingAction] = -2;
                                        pendingAction++;
                                        listType = 2;
                                        startRequest(4, artistCode, null, null);
                                        break;
                                    }
                                    case -39:
                                        // Lyrics cannot be looked up for memory card songs. In
                                        // offline mode they are loaded on a local thread instead
                                        // of by request 11.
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
                                        selectedIndex2 = listAdapter.getSelectedIndex();
                                        goToScreen(-2);
                                        break;
                                    }
                                    if (event >= 0) {
                                        selectedIndex2 = event;
                                        goToScreen(-2);
                                    }
                                    break;
                                }
                                return;
                            default:
                                Logger.info("You clicked on list in screen " + String.valueOf(currentScreen2));
                                return;
                        }
                        // song list paging for screens -13 and 127
                        if (listAdapter != null && listAdapter.getList().size() != 0) {
                            if (event == -39) {
                                selectedIndex2 = listAdapter.getSelectedIndex();
                                goToScreen(-2);
                                return;
                            }
                            if (event == -40) {
                                switch (lastScreenKind) {
                                    case -104:
                                        if (pagedSongList.size() < 20) {
                                            return;
                                        }
                                        if (listAdapter.getList().size() < 20) {
                                            return;
                                        }
                                        offset++;
                                        selectedIndex2 = 0;
                                        goToScreen(-13);
                                        break;
                                    case -22:
                                        if (albumCount <= 40) {
                                            return;
                                        }
                                        if (listAdapter.getList().size() < 40) {
                                            return;
                                        }
                                        count++;
                                        selectedIndex2 = 0;
                                        // Request 9 reloads the playlist songs for lastSongId. The
                                        // page is taken from count.
                                        startRequest(9, lastSongId, null, null);
                                        return;
                                    case -19:
                                        if (albumCount <= 40) {
                                            return;
                                        }
                                        if (listAdapter.getList().size() < 40) {
                                            return;
                                        }
                                        count++;
                                        selectedIndex2 = 0;
                                        startRequest(9, lastSongId, null, null);
                                        return;
                                    case 121:
                                        if (albumResultCount <= 20) {
                                            return;
                                        }
                                        if (listAdapter.getList().size() < 20) {
                                            return;
                                        }
                                        count++;
                                        selectedIndex2 = 0;
                                        // The search result page number is passed as a string
                                        // argument here. The Prev path below sends null instead.
                                        startRequest(29, lastSongId, String.valueOf(count), null);
                                        return;
                                    default:
                                        break;
                                }
                                return;
                            }
                            if (event == -41) {
                                Logger.info("SCREEN_PLAY_LIST_SONGS PREV");
                                switch (lastScreenKind) {
                                    case -104:
                                        if (event == -41) {
                                            if (offset == 0) {
                                                return;
                                            }
                                            offset--;
                                            if (offset < 0) {
                                                offset = 0;
                                            }
                                            selectedIndex2 = 0;
                                            goToScreen(-13);
                                            return;
                                        }
                                        break;
                                    case -22:
                                        if (count == 1) {
                                            return;
                                        }
                                        count--;
                                        if (count <= 0) {
                                            count = 1;
                                        }
                                        selectedIndex2 = 0;
                                        // After this request the code falls through to the default
                                        // case and returns, so the shared decrement below does not
                                        // run a second time.
                                        startRequest(9, lastSongId, null, null);
                                    default:
                                        return;
                                    case -19:
                                        // -19 leaves the switch and uses the shared decrement and
                                        // request that follow it.
                                        break;
                                    case 121:
                                        if (count == 1) {
                                            return;
                                        }
                                        count--;
                                        if (count <= 0) {
                                            count = 1;
                                        }
                                        selectedIndex2 = 0;
                                        startRequest(29, lastSongId, null, null);
                                        return;
                                }
                                if (count == 1) {
                                    return;
                                }
                                count--;
                                if (count <= 0) {
                                    count = 1;
                                }
                                selectedIndex2 = 0;
                                startRequest(9, lastSongId, null, null);
                                return;
                            }
                            if (event >= 0) {
                                selectedIndex2 = event;
                                goToScreen(-2);
                                return;
                            }
                            return;
                        }
                        return;
                    }
                    // artist selected in the list
                    if (listAdapter != null && listAdapter.getList().size() != 0) {
                        albumIndex = listAdapter.getSelectedIndex();
                        selectedArtist = (ArtistEntry) listAdapter.getSelectedItem();
                        if (event == -39) {
                            goToScreen(-13);
                            return;
                        }
                        if (event >= 0) {
                            goToScreen(-13);
                            return;
                        }
                        return;
                    }
                    return;
                }
                // General menu events, reached only from the account menu and from screen -14.
                switch (event) {
                    case -121:
                        offset = 0;
                        goToScreen(-122);
                        return;
                    case -108:
                        goToScreen(-119);
                        return;
                    case -105:
                        albumIndex = 0;
                        goToScreen(-106);
                        return;
                    case -103:
                        offset = 0;
                        goToScreen(-104);
                        return;
                    case -64:
                        showAccountMenu();
                        break;
                    case -63:
                        showLoginForm(false);
                        return;
                    default:
                        break;
                }
                return;
            }
        } catch (Throwable thrown) {
            // Every Throwable, checked ones included, is passed through rethrow and thrown again.
            // The method then has no checked exceptions in its signature.
            throw rethrow(thrown);
        }
    }
}
