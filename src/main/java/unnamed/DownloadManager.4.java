package unnamed;
import java.io.InputStream;
import java.util.Hashtable;
import javax.microedition.rms.InvalidRecordIDException;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreNotOpenException;

/**
 * Central controller: builds and swaps the app's screens and dialogs, and keeps the shared song,
 * playlist and settings state in static fields, so every instance sees one copy.
 */
public final class DownloadManager implements ActionListener, Updatable, Display {

    public boolean active = false;
    public int pageSize = 50;
    public static int mode = 1;
    public static int autoSwitchOnEnd = 0;
    public static int loadCount = 0;
    public static int errorCode = 0;
	public static int selectedIndex = -1;
    public static int retryCount = 0;
	public static int lastAction = 0;
    private Thread worker = null;
	long lastTime = 0L;
	LabelItem autoOffItem = null;
	boolean busy = false;
	public static int currentScreen2;
	private int counter;
	private int lastOffset;
	private int listType;
	private int[] listCustomSize;
	private int lastCount;
	private int currentPosition;
    private BackgroundTask artistSongList, commentList, artistList2, albumList, chartSongList;
    public static BackgroundTask currentPlaylist;
	public static int selectedIndex2;
	private static int folderIndex;
	private int itemIndex, albumIndex;
	private String listId;
	private String accountName;
	private String sessionKey, userName;
	private ItemList currentList;
	private PlaylistManager listAdapter;
	public Song currentSong;
	private ScreenForm chartScreen;
	public ScreenForm currentForm;
	private ScreenForm playerScreen, songDetailScreen, albumScreen, searchScreen, artistScreen,
        newsScreen, settingsScreen, singerListScreen, playlistScreen, commentScreen;
    Dialog dialog;
    StatusBar focusManager;
    boolean dirty = false;
    private static MenuStyle menuStyle = MenuStyleFactory.create(550);
	private static int prevScreen = 0;
    public static BackgroundTask allSongs;
	private ScreenForm songsOnMmcView, mainMenuScreen;
    TextInput textInput = new TextInput();
    public static boolean offlineMode = false;
    boolean canSeek = true;
	int sortIndex = 0;
    private boolean isRefreshing = false;
    private boolean bottomBarShown = false;
    private ItemContainer bottomBar = null;
    private InputStream inputStream = null;
    ItemList artistRequest;
    public static BackgroundTask playlists, playlistMeta;

    /**
     * Reuses the cached singer screen when one exists. Otherwise it frees resources and builds the
     * screen once, with an optional search field at the top.
     */
    private void showSingerList(boolean keepList, boolean withSearch) {
        if (this.singerListScreen != null) {
            if (FileStorage.getInstance().isSettingEnabled()) {
                this.singerListScreen.addCommand(new DialogButton(Strings.shortcutLabel, -49));
            }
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
                // If adding the search field throws, the field is removed and then re-added with
                // the same hint and transparency.
                try {
                    this.textInput.getStyle().setBgTransparency(100);
                    this.textInput.setHint("Nhập tên ca sĩ");
                    this.singerListScreen.addComponent((Object) "North", (Component) this.textInput);
                } catch (Exception e) {
                    this.singerListScreen.removeComponent(this.textInput);
                    this.textInput.setHint("Nhập tên ca sĩ");
                    this.textInput.getStyle().setBgTransparency(100);
                    this.singerListScreen.addComponent((Object) "North", (Component) this.textInput);
                }
            }

            this.singerListScreen.addCommand(new DialogButton("Trở về", -37));
            this.addBackAndHomeCommands(this.singerListScreen);
            if (keepList) {
                if (FileStorage.getInstance().isSettingEnabled()) {
                    this.singerListScreen.addCommand(new DialogButton(Strings.shortcutLabel, -49));
                }
            } else {
                if (FileStorage.getInstance().isSettingEnabled()) {
                    this.singerListScreen.addCommand(new DialogButton(Strings.shortcutLabel, -49));
                }
                this.singerListScreen.addActionListener(this);
            }

            this.singerListScreen.setMenuStyle(menuStyle);

            try {
                this.textInput.addActionListener(new SelectionConfirmListener(this));
            } catch (Exception e) {
                ;
            }

            this.currentForm = this.singerListScreen;
            this.singerListScreen.show();
        }

    }

    /**
     * Picks the title from currentScreen2: -1, -5 and every unmapped code fall to the chart title,
     * except that unmapped codes leave the title unset.
     */
    private void showChartScreen() {
        System.gc();
        releaseResources();
        chartScreen = new ScreenForm();
        AppState.applyTheme(chartScreen);
        if (currentScreen2 != -1 && currentScreen2 != -5) {
            if (currentScreen2 == -16) {
                chartScreen.setTitle("Album hot");
            } else if (currentScreen2 == -18) {
                chartScreen.setTitle("Chủ đề nổi bật");
            } else if (currentScreen2 == -3 || currentScreen2 == -9) {
                chartScreen.setTitle("Tin tức âm nhạc");
            } else if (currentScreen2 == 121) {
                chartScreen.setTitle("Thể loại bài hát");
            }
        } else {
            chartScreen.setTitle("Bảng xếp hạng");
        }

        chartScreen.setLayout(new NullLayout());
        chartScreen.setScrollable(false);
        addBackAndHomeCommands(chartScreen);
        if (FileStorage.getInstance().isSettingEnabled()) {
            chartScreen.addCommand(new DialogButton(Strings.shortcutLabel, -49));
        }

        chartScreen.setMenuStyle(menuStyle);
        currentForm = chartScreen;
        chartScreen.show();
    }

	/**
	 * An empty list only shows a message. Otherwise every song gets a checkbox that starts in the
	 * canSeek state, and the select-all button label follows that same state.
	 */
	private void showDownloadSongs(final BackgroundTask songs, final PlaylistEntry entry) {
        if (songs.isEmpty()) {
            this.showMessage("Tất cả bài hát trong playlist này đã được tải về");
        } else {
            this.dialog = new Dialog("Tải bài hát");
            this.dialog.setLayout(new BorderLayout(2));
            this.dialog.addCommand(new DialogButton("Đóng", -78));
            if (!this.canSeek) {
                this.dialog.addCommand(new DialogButton("Chọn tất cả", -79));
            } else {
                this.dialog.addCommand(new DialogButton("Bỏ chọn tất cả", -79));
            }

            this.dialog.addCommand(new DialogButton("Tải về", -77));
            ItemContainer checkList = new ItemContainer(new BorderLayout(2));

            for (int index = 0; index < songs.size(); ++index) {
                Song song = (Song) songs.get(index);
                CheckBoxItem checkBox = new CheckBoxItem(song.getName());
                checkBox.getStyle().setBgTransparency(0);
                checkBox.setChecked(this.canSeek);
                checkList.addComponent(checkBox);
            }

            this.dialog.addComponent(checkList);
            this.dialog.addActionListener(new BatchDownloadHandler(this, checkList, songs, entry));
            this.dialog.setScrollable(true);
            this.dialog.setFocusable(true);
            // Auto-dispose is off, so the dialog stays open until its handler closes it.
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
     * Errors while disposing are ignored, so this is safe to call with no open dialog. The sleep
     * then blocks the calling thread for the given milliseconds.
     */
    public final void closeDialogAfter(int delay) {
        try {
            this.dialog.dispose();
            this.dialog.destroy();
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

    private void styleDialog(Dialog target) {
        target.addActionListener(this);
        target.setScrollable(false);
        target.setBackgroundTinted(true);
        target.getContentPane().getStyle().setGradientStartColor(8658311);
        target.getContentPane().getStyle().setGradientEndColor(5118804);
        target.getContentPane().getStyle().setBackgroundType((byte) 6);
    }

    public static int getSessionCount(){
        return FileStorage.storedValue;
    }

    /**
     * Strips bulky fields before storing the song. The id is added to currentPlaylist, the stored
     * counter is increased and persisted, and the list is re-sorted and saved under key 4.
     */
    public final void saveSong(Song song) {
        song.setLyrics("");
        song.setLinkDownload("");
        song.setArtistAvatar("");
        currentPlaylist.add(song.getId());
        ++FileStorage.storedValue;
        FileStorage.getInstance().saveStoredValue();
        // Re-sorting replaces the reference, so any holder of the old currentPlaylist object keeps
        // the unsorted list.
        currentPlaylist = FileStorage.getInstance().sortObjects(currentPlaylist);
		FileStorage.getInstance().saveList(currentPlaylist, 4);
    }

    /**
     * Removes by position. The save flag lets callers batch several removals and persist once
     * under key 4.
     */
    private static void updatePlaylistIndex(int index, boolean save) {
        currentPlaylist.removeAt(index);
        if (save)
            FileStorage.getInstance().saveList(currentPlaylist, 4);
    }

    /**
     * Asks storage to handle both the .mp3 and the .lyr file that share the song id as their name
     * on drive E.
     */
    private static void playSongFile(String songId) {
        String path = "file:///E:/ZingMp3/" + songId + ".mp3";
        Logger.log("path = " + path);
        FileStorage.getInstance().runInBackground(path, false);
        path = "file:///E:/ZingMp3/" + songId + ".lyr";
        FileStorage.getInstance().runInBackground(path, false);
    }

    public final void addSongToPlaylist(Song song) {
        // Caps the offline song list at 1000 entries. A song whose id is already present is
        // silently ignored and nothing is added.
        if (allSongs.size() >= 1000) {
            this.showMessage("Bạn chỉ có thể thêm 1000 bài hát.");
        } else {
            for (int index = 0; index < allSongs.size(); ++index) {
                Song existing = (Song) allSongs.get(index);
                if (existing.getId().equals(song.getId())) {
                    return;
                }
            }
            // Stores a trimmed copy: avatar, download link, uploader and lyrics are blanked, so
            // only name, artist, listen count, id and artist detail are kept.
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
     * Returns null both when the list is null or empty and when no id matches.
     */
    private static Song findSongById(String songId) {
        if (allSongs != null && !allSongs.isEmpty()) {
            for (int index = 0; index < allSongs.size(); ++index) {
                Song song = (Song) allSongs.get(index);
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
     * Exact, case-sensitive artist-name match. Assumes allSongs is not null.
     */
    private static BackgroundTask findSongsByArtist(String artistName) {
        BackgroundTask result = new BackgroundTask();
        for (int index = 0; index < allSongs.size(); ++index) {
            Song song = (Song) allSongs.get(index);
            if (song.getArtistName().equals(artistName)) {
                result.add(song);
            }
        }

        return result;
    }

    /**
     * Removes every song with a matching id and saves under key 5 after each removal when
     * requested. After a removal the loop index still advances, so a duplicate that directly
     * follows a removed entry is not checked.
     */
    private static void removeSongById(String songId, boolean save) {
        for (int index = 0; index < allSongs.size(); ++index) {
            Song song = (Song) allSongs.get(index);
            if (song.getId().equals(songId)) {
                allSongs.removeAt(index);
                if (save) {
                    FileStorage.getInstance().saveList(allSongs, 5);
                }
            }
        }

    }

    public final void addOfflineSongToPlaylist(int index) {
        String songIds = "";
        // This check uses 999, while addSongToPlaylist caps at 1000, so the same message appears
        // one entry earlier here.
        if (allSongs.size() >= 999) {
            this.showMessage("Bạn chỉ có thể thêm 1000 bài hát.");
        } else {
            PlaylistEntry entry = (PlaylistEntry) playlists.get(index);
            Logger.log("add to playlist Offline : " + entry.getName());
            Logger.log("Song id = " + currentSong.getId());
            // If the playlist has no metadata entry at this index, the id list is treated as
            // empty, so the current song starts a new list.
            try {
                songIds = playlistMeta.get(index).toString();
            } catch (Exception e) {
                this.dirty = false;
                songIds = "";
            }

            Logger.log("Before :" + songIds);
            if (songIds.equals("")) {
                songIds = currentSong.getId();
            } else {
                // Song ids are stored as one ';'-separated string. They are split and sorted
                // before the lookup, because findIndexIn searches the sorted array.
                String[] parts = StringUtil.split(songIds, ";");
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

                // Appends only when the id is absent. For example, "a;b" plus "c" becomes "a;b;c",
                // while "a;b" plus "a" stays "a;b".
                if (!found) {
                    songIds = songIds + ";" + currentSong.getId();
                }
            }
            Logger.log("After :" + songIds);
            try {
                this.addArtistOffline(currentSong.getArtistDetail(), currentSong.getArtistName());
                this.addSongToPlaylist(currentSong);
                // Replaces the metadata entry in place with remove then insert at the same index.
                // This keeps playlistMeta aligned with playlists by position.
                playlistMeta.removeAt(index);
                playlistMeta.insertAt(songIds, index);
            } catch (Exception e) {
                Logger.trace("" + e);
            }

        }
    }

    /**
     * The busy flag gates access here: when it is false, the memory-card message is shown instead
     * of the dialog.
     */
    public final void showAddToPlaylistDialog() {
        if (!this.busy) {
            this.showMessage("Không tìm thấy thẻ nhớ");
        } else {
            this.dirty = false;
            Dialog addDialog;
            addDialog = this.dialog = new Dialog("Thêm vào playlist");
            addDialog.setLayout(new NullLayout());
            addDialog.addCommand(new DialogButton(Strings.backLabel, -37));
            DialogButton createCommand = new DialogButton("Tạo mới", 2861010);
            addDialog.addActionListener(new ErrorCodeHandler(this));
            addDialog.setScrollable(false);
            addDialog.setBackgroundTinted(true);
            addDialog.getContentPane().getStyle().setGradientStartColor(8658311);
            addDialog.getContentPane().getStyle().setGradientEndColor(5118804);
            addDialog.getContentPane().getStyle().setBackgroundType((byte) 6);
            Button createButton;
            (createButton = new Button()).setText("Tạo playlist mới");
            createButton.addActionListener(new CompleteHandler(this));
            FileStorage.getInstance().styleButton(createButton);
            PlaylistManager newList;
            (newList = new PlaylistManager()).setFocusable(true);
            PlaylistManager playlistList = newList;
            newList.addActionListener(new OfflinePlaylistHandler(this, playlistList));
            playlistList.setPreferredHeight(200);
            playlistList.setPreferredWidth(200);
            // With no playlists, the half-built dialog is closed and the create dialog opens
            // instead. The 100 ms pause from closeDialogAfter happens first.
            if (playlists.isEmpty()) {
                this.closeDialogAfter(100);
                this.showCreateDialog(true);
                return;
            }
            for (int index = 0; index < playlists.size(); ++index) {
                PlaylistEntry entry = (PlaylistEntry) playlists.get(index);
                playlistList.addItem((Object) entry.getName());
            }
            try {
                ItemContainer footer = new ItemContainer(new BorderLayout(2));

                // If adding the create command throws, it is removed and added again once.
                try {
                    this.dialog.addCommand(createCommand);
                } catch (Exception e) {
                    this.dialog.removeCommand(createCommand);
                    this.dialog.addCommand(createCommand);
                }
                // Preselects the entry at sortIndex, which must be within the playlist count.
                playlistList.setSelectedIndex(this.sortIndex);
                this.dialog.addComponent((Object) "South", (Component) footer);
                this.dialog.addComponent((Object) "Center", (Component) playlistList);
                this.dialog.revalidate();

            } catch (Exception e) {
                Exception error = e;
                Logger.log(e.getMessage());

            }
            // The left and right insets are one sixteenth of the display width. For example, a
            // width of 240 gives 15.
            this.dialog.show(Screen.getInstance().getDisplayWidth() >> 4, Screen.getInstance().getDisplayWidth() >> 4, 10, 10, true);
        }
    }

    // Moves the list focus back to the entry that was selected before leaving the screen.
    public final void restoreFocus() {
        this.listAdapter.setFocusable(true);
        try {
            // A zero index is skipped, since the list already starts at the top.
            if (selectedIndex2 != 0 && currentScreen2 == 127) {
                Logger.trace("Here 3");
                this.listAdapter.scrollToIndex(selectedIndex2, true);
            } else if (currentScreen2 != -7 && currentScreen2 != -8) {
                if (selectedIndex2 != 0 && (currentScreen2 == -122 || currentScreen2 == -13)) {
                    this.listAdapter.scrollToIndex(selectedIndex2, true);
                }
                if (folderIndex != 0 && (currentScreen2 == -3 || currentScreen2 == -9)) {
                    this.listAdapter.scrollToIndex(folderIndex, true);
                }

                if (this.albumIndex != 0 && (currentScreen2 == -106 || currentScreen2 == -17)) {
                    this.listAdapter.scrollToIndex(this.albumIndex, true);
                }

                Logger.trace("setPrevFocus");
                if (currentScreen2 == -104 || currentScreen2 == -19 ||
                        currentScreen2 == -22 || currentScreen2 == -1 ||
                        currentScreen2 == -5 || currentScreen2 == -16 ||
                        currentScreen2 == 121 || currentScreen2 == -18) {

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
                this.listAdapter.scrollToIndex(selectedIndex2, true);
            }

        } catch (Exception e) {
        }

        // Re-attaches the list and gives it focus even when scrolling failed above.
        try {
            this.listAdapter.addActionListener(this);
            this.currentForm.addComponent((Object) "Center", (Component) this.listAdapter);
            this.listAdapter.requestFocus();
            this.listAdapter.revalidate();
        } catch (Exception e) {
            ;
        }

    }

    private boolean openListView(BackgroundTask items) {
        this.listAdapter = new PlaylistManager();
        return ListSubmitter.getInstance().submit((byte) 5, items, this.listAdapter, this.currentForm);
    }

    /**
     * Codes -7 and -8 always use list kind 6. Codes -70 and -122, or a previous screen of -104 or
     * -106, use -6; every other case uses 6.
     */
    private boolean openListViewByMode(BackgroundTask items) {
        this.listAdapter = new PlaylistManager();
        return currentScreen2 != -7 && currentScreen2 != -8
                ? (currentScreen2 != -70 && currentScreen2 != -122 && prevScreen != -104 && prevScreen != -106
                ? ListSubmitter.getInstance().submit((byte) 6, items, this.listAdapter, this.currentForm)
                : ListSubmitter.getInstance().submit((byte) -6, items, this.listAdapter, this.currentForm))
                : ListSubmitter.getInstance().submit((byte) 6, items, this.listAdapter, this.currentForm);
    }

    /**
     * Entries are sorted only on the first call with a non-null list. After that the isRefreshing
     * flag suppresses re-sorting.
     */
    private boolean openPlaylistView(BackgroundTask items, boolean unused) {
        if (!this.isRefreshing && items != null) {
            this.isRefreshing = true;
            FileStorage.getInstance().sortEntries(items);
        }

        this.listAdapter = new PlaylistManager();
        return ListSubmitter.getInstance().submit((byte) 1, items, this.listAdapter, this.currentForm);
    }

    private boolean openSearchView(BackgroundTask items) {
        this.listAdapter = new PlaylistManager();
        return ListSubmitter.getInstance().submit((byte) 3, items, this.listAdapter, this.currentForm);
    }

    /**
     * The button name carries the command id as text so the listener can identify it. For ids -27
     * and -26, moving focus right wraps to the first button.
     */
    private void addMenuItem(ItemContainer container, int commandId, Icon icon) {
        Button button;
        (button = new Button("", icon)).setName(String.valueOf(commandId));
        if (commandId == -27 || commandId == -26) {
            button.setNextFocusRight(container.getComponentAt(0));
        }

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
        container.addComponent(button);
    }

    /**
     * Online mode adds extra buttons. Afterwards the last button is highlighted and focused, and
     * focus moving left from the first button wraps to it.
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

        screen.addComponent((Object) "South", this.bottomBar);
        screen.revalidate();
        // Requires at least one button in the bar, which every branch above guarantees.
        this.bottomBar.getComponentAt(this.bottomBar.getComponentCount() - 1).setBorderPainted(true);
        this.bottomBar.getComponentAt(this.bottomBar.getComponentCount() - 1).requestFocus();
        this.bottomBar.getComponentAt(0).setNextFocusLeft(this.bottomBar.getComponentAt(this.bottomBar.getComponentCount() - 1));

		try {
            // Slides every button from its current position to its target position.
            for (int index = 0; index < this.bottomBar.getComponentCount(); ++index) {
                Component item = this.bottomBar.getComponentAt(index);

                try {
                    // Both axes ease over 300 ms, but only the X animator is started here, and
                    // each item is handed to the motion queue through EaseHandler.
                    EaseAnimator moveX = EaseAnimator.createEased(item.getX(), item.getTargetX(), 300);
                    EaseAnimator moveY = EaseAnimator.createEased(item.getY(), item.getTargetY(), 300);
                    moveX.start();
                    item.setOrigin(new Viewport(item.getX(), item.getY()));
                    item.getMotionQueue().add(new EaseHandler(this, moveX, moveY, item));
                } catch (Exception e) {
                    ;
                }
            }
        } catch (Exception e) {
            ;
        }

    }

    /**
     * Screen -127 gets exit and about commands. Every other screen gets back and home commands.
     */
    private void addBackAndHomeCommands(ScreenForm screen) {
        if (currentScreen2 == -127) {
            screen.addCommand(new DialogButton("Thoát", -37));
        } else {
            Logger.log("mScreen = " + currentScreen2);
            screen.addCommand(new DialogButton("Trở về", -37));
        }

        if (currentScreen2 == -127) {
            screen.addCommand(new DialogButton("Giới thiệu", -54));
        }

        if (currentScreen2 != -127) {
            screen.addCommand(new DialogButton("Trang chủ", -126));
        }

        screen.addActionListener(this);
    }

	/**
	 * Drops the current background image, clears cached lists, resources and pending requests, and
	 * nulls every screen reference. Any show method that calls this must rebuild its screen
	 * afterwards.
	 */
	private void releaseResources() {
		// Reads currentForm without a null check, so this must only run while a form is current.
		ScreenForm screen = this.currentForm;
		screen.getStyle().setBgImage((Icon) null);
        if (AppState.useAlternateImage) {
            AppState.alternateImage = null;
        } else {
            AppState.defaultImage = null;
        }

        System.gc();
        if (this.commentList != null) {
            this.commentList.clear();
        }

        if (this.artistList2 != null) {
            this.artistList2.clear();
        }

        if (this.albumList != null) {
            this.albumList.clear();
        }

        if (this.chartSongList != null) {
            this.chartSongList.clear();
        }

        // The player component is detached only when nothing is playing and the current screen is
        // not -2.
        if (this.playerScreen != null && !MusicPlayer.getInstance().isPlaying() && currentScreen2 != -2) {
            this.playerScreen.removeComponent(MusicPlayer.getInstance());
        }

        if (this.currentForm != null && this.focusManager != null) {
            this.currentForm.removeComponent(this.focusManager);
        }
        this.songsOnMmcView = null;
        this.mainMenuScreen = null;
        this.dialog = null;
        this.commentScreen = null;
        this.currentForm = null;
        this.playlistScreen = null;
        this.chartScreen = null;
        this.singerListScreen = null;
        this.artistScreen = null;
        this.albumScreen = null;
        this.songDetailScreen = null;
        this.playerScreen = null;
        this.newsScreen = null;
        this.searchScreen = null;
        this.settingsScreen = null;
        // Position -1 marks that no list position is held after the reset.
        currentPosition = -1;
        dialog = null;
        ResourceCache.getInstance().clear();
        RequestQueue.getInstance().clear();
        System.gc();
    }

    /**
     * The left and right insets are half the display width minus 80. For example, a width of 240
     * gives 40.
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
        this.dialog.addComponent((Object) "North", title);
        GuideItem question;
        question = new GuideItem("Bạn có muốn thoát chương trình ?");
        question.getStyle().setBgTransparency(0);
        question.getSelectedStyle().setBgTransparency(0);
        question.getSelectedStyle().setBorder(ColorFactory.empty());
        question.setEditable(false);
        question.setTextAlignment(4);
        this.dialog.addComponent((Object) "Center", question);
        this.dialog.addCommand(new DialogButton("Không", -37));
        this.dialog.addCommand(new DialogButton("Đồng ý", -39));
        this.dialog.getContentPane().getStyle().setGradientStartColor(8658311);
        this.dialog.getContentPane().getStyle().setGradientEndColor(5118804);
        this.dialog.getContentPane().getStyle().setBackgroundType((byte) 6);
        this.dialog.addActionListener(new ExitConfirmHandler(this));
        this.dialog.show(Screen.getInstance().getDisplayWidth() / 2 - 80, Screen.getInstance().getDisplayWidth() / 2 - 80, 10, 10, true);
    }

    /**
     * Clears the record cache, then writes each setting as a string. A failure partway through the
     * writes is swallowed, so the earlier writes stay saved.
     */
    public final void saveSettings() {
		try {
            RecordStoreCache.getInstance().clear();
            SettingsRecord record;
            (record = new SettingsRecord()).open();

            try {
                record.saveListId(this.listId);
                record.saveSessionKey(this.sessionKey);
                record.saveAccountName(this.accountName);
                record.saveUserName(this.userName);
                record.saveMode(String.valueOf(mode));
                record.saveAutoSwitch(String.valueOf(autoSwitchOnEnd));
                record.saveErrorCode(String.valueOf(errorCode));
                record.saveLoadCount(String.valueOf(loadCount));
            } catch (Exception e) {
                ;
            }
        } catch (RecordStoreNotOpenException e) {
            RecordStoreNotOpenException error = e;
            e.printStackTrace();
		} catch (InvalidRecordIDException e) {
            InvalidRecordIDException error = e;
            e.printStackTrace();
        } catch (RecordStoreException e) {
            RecordStoreException error = e;
            e.printStackTrace();
        }
    }

}
