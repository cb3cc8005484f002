package unnamed;

import App.ZingMp3;
import java.util.Calendar;

/**
 * Builds and shows the app's screens (main menu, settings, guide, player and song lists). All of
 * them share the static playback and timer settings declared below.
 */
public final class DownloadManager implements Downloadable, Updatable, Stoppable {
    public boolean started = false;
    public static int mode;
    public static int autoSwitchOnEnd;
    public static int loadCount;
    public static int errorCode;
    public static int selectedIndex;
    public static int retryCount;
    public static int lastAction;
    private Thread workerThread = null;
    long startTime = 0L;
    LabelItem autoOffItem = null;
    boolean busy = false;
    private static byte downloadMode;
    public static int currentScreen2;
    private int lastScreen2;
    private int pageIndex;
    private int pageTotal;
    private BackgroundTask folders;
    private BackgroundTask artistSongList;
    private BackgroundTask albumSongList;
    private BackgroundTask chartItems;
    private BackgroundTask albumItems;
    private BackgroundTask artistList;
    private BackgroundTask commentList;
    private BackgroundTask artistList2;
    private BackgroundTask albumList;
    private BackgroundTask artistItems;
    private BackgroundTask chartSongList;
    private int viewWidth;
    private int viewHeight;
    private TrackInfo currentTrack;
    public ScreenForm currentScreen;
    private ScreenForm listenScreen;
    private ScreenForm playlistScreen;
    private ScreenForm allSongsView;
    private ScreenForm accountView;
    private ScreenForm rankScreen;
    private static MenuStyle defaultFont;
    private static MenuStyle alternateFont;
    private static int listSource;
    String lastMessage = "";
    private ScreenForm mainMenuScreen;
    public static boolean offlineMode;
    TrackInfo selectedTrack;
    private int lastScreen = 0;

    static {
        // Defaults at class load: low-quality streaming (mode 1), auto-next, repeat and shuffle
        // off, and no shutdown timer (selectedIndex -1).
        DownloadManager.mode = 1;
        DownloadManager.autoSwitchOnEnd = 0;
        DownloadManager.loadCount = 0;
        DownloadManager.errorCode = 0;
        DownloadManager.selectedIndex = -1;
        DownloadManager.retryCount = 0;
        DownloadManager.lastAction = 0;
        DownloadManager.downloadMode = 2;
        DownloadManager.defaultFont = MenuStyleFactory.create(550);
        DownloadManager.alternateFont = MenuStyleFactory.create(550);
        DownloadManager.listSource = 0;
        DownloadManager.offlineMode = false;
    }

    private void showMyPlaylists() {
        this.releaseResources();
        this.playlistScreen = new ScreenForm();
        AppState.applyTheme(this.playlistScreen);
        // Only -19 and -22 set a title. For any other value the screen has none.
        if (DownloadManager.currentScreen2 == -19) {
            this.playlistScreen.setTitle("Playlist c\u1ee7a t\u00f4i");
        }
        if (DownloadManager.currentScreen2 == -22) {
            this.playlistScreen.setTitle("Playlist t\u00f4i th\u00edch");
        }
        this.playlistScreen.setLayout(new NullLayout());
        this.playlistScreen.setScrollable(false);
        this.playlistScreen.addCommand(new DialogButton("Tr\u1edf v\u1ec1", -37));
        this.playlistScreen.addCommand(new DialogButton("X\u00f3a", -61));
        // The copy-playlist command is offered only while the busy flag is set.
        if (this.busy) {
            this.playlistScreen.addCommand(new DialogButton("Sao ch\u00e9p playlist", -62));
        }
        this.playlistScreen.addCommand(new DialogButton("Trang sau", -40));
        this.playlistScreen.addCommand(new DialogButton("Trang tr\u01b0\u1edbc", -41));
        this.playlistScreen.setCommandListener(this);
        this.playlistScreen.setStyle(DownloadManager.defaultFont);
        this.playlistScreen.addCommand(new DialogButton("Trang ch\u1ee7", -126));
        FileStorage.getInstance();
        // The extra menu entry depends on a stored setting, which is read again each time a screen
        // is shown.
        if (FileStorage.isSettingEnabled()) {
            this.playlistScreen.addCommand(new DialogButton(Strings.extraMenuLabel, -49));
        }
        currentScreen = this.playlistScreen;
        this.playlistScreen.show();
    }

    private void showMySongs() {
        this.releaseResources();
        this.allSongsView = new ScreenForm();
        AppState.applyTheme(this.allSongsView);
        this.allSongsView.setTitle("B\u00e0i h\u00e1t c\u1ee7a t\u00f4i");
        this.allSongsView.setLayout(new NullLayout());
        this.allSongsView.setScrollable(false);
        this.allSongsView.addCommand(new DialogButton("Tr\u1edf v\u1ec1", -37));
        // Delete is hidden when listSource is -22.
        if (DownloadManager.listSource != -22) {
            this.allSongsView.addCommand(new DialogButton("X\u00f3a", -61));
        }
        // Copy is offered only online and while busy.
        if (!DownloadManager.offlineMode && this.busy) {
            this.allSongsView.addCommand(new DialogButton("Sao ch\u00e9p playlist", -62));
        }
        this.allSongsView.addCommand(new DialogButton("Trang sau", -40));
        this.allSongsView.addCommand(new DialogButton("Trang tr\u01b0\u1edbc", -41));
        this.allSongsView.setCommandListener(this);
        this.allSongsView.setStyle(DownloadManager.alternateFont);
        this.allSongsView.addCommand(new DialogButton("Trang ch\u1ee7", -126));
        FileStorage.getInstance();
        if (FileStorage.isSettingEnabled()) {
            this.allSongsView.addCommand(new DialogButton(Strings.extraMenuLabel, -49));
        }
        currentScreen = this.allSongsView;
        this.allSongsView.show();
    }

    private void showSettings(final boolean fullSettings) {
        // The settings screen is built once and then reused. On later calls fullSettings is
        // ignored, so the title and the quality section come from the first build.
        if (this.rankScreen != null) {
            FileStorage.getInstance();
            if (FileStorage.isSettingEnabled()) {
                this.rankScreen.addCommand(new DialogButton(Strings.extraMenuLabel, -49));
            }
            this.rankScreen.show();
            return;
        }
        this.releaseResources();
        this.rankScreen = new ScreenForm();
        AppState.applyTheme(this.rankScreen);
        if (fullSettings) {
            this.rankScreen.setTitle("Thi\u1ebft l\u1eadp");
        }
        else {
            this.rankScreen.setTitle("T\u00f9y ch\u1ec9nh");
        }
        this.rankScreen.setLayout(new NullLayout());
        this.rankScreen.setScrollable(false);
        final ItemContainer settingsList = new ItemContainer(new GridLayout(2, 1));
        settingsList.setScrollable(true);
        settingsList.setSelectable(true);
        settingsList.setSmoothScrolling(false);
        final CheckBoxItem repeatItem = new CheckBoxItem("  B\u1eadt");
        final CheckBoxItem lowQualityItem = new CheckBoxItem("  Nh\u1ea1c 24 Kbps (Ph\u00f9 h\u1ee3p v\u1edbi k\u1ebft n\u1ed1i GPRS)");
        lowQualityItem.getStyle().setTransparency(0);
        lowQualityItem.getPressedStyle().setTransparency(100);
        lowQualityItem.getSelectedStyle().setTransparency(100);
        lowQualityItem.setCheckedImage(null);
        lowQualityItem.setUncheckedImage(null);
        final CheckBoxItem highQualityItem = new CheckBoxItem("  Nh\u1ea1c 128 Kbps (Ph\u00f9 h\u1ee3p v\u1edbi k\u1ebft n\u1ed1i 3G/Wifi)");
        highQualityItem.getStyle().setTransparency(0);
        highQualityItem.getPressedStyle().setTransparency(100);
        highQualityItem.getSelectedStyle().setTransparency(100);
        highQualityItem.setCheckedImage(null);
        highQualityItem.setUncheckedImage(null);
        // mode 1 selects the 24 kbps option and any other value selects 128 kbps. Exactly one of
        // the two boxes starts checked, and each listener is handed the other box so it can
        // uncheck it.
        if (DownloadManager.mode == 1) {
            lowQualityItem.setChecked(true);
        }
        else {
            highQualityItem.setChecked(true);
        }
        lowQualityItem.setListener(new LowQualityListener(this, lowQualityItem, highQualityItem));
        highQualityItem.setListener(new HighQualityListener(this, highQualityItem, lowQualityItem));
        final LabelItem playModeLabel = new LabelItem("Ch\u1ebf \u0111\u1ed9 ch\u01a1i nh\u1ea1c");
        playModeLabel.getStyle().setFgColor(14128127);
        playModeLabel.getStyle().setTransparency(100);
        // The quality section is added only when online and opened as full settings. In other
        // cases the list starts with the play-mode label.
        if (!DownloadManager.offlineMode && fullSettings) {
            playModeLabel.setAlignment(1);
            final LabelItem qualityLabel = new LabelItem("Ch\u1ea5t l\u01b0\u1ee3ng nh\u1ea1c");
            qualityLabel.getStyle().setFgColor(14128127);
            qualityLabel.getStyle().setTransparency(100);
            qualityLabel.setAlignment(1);
            qualityLabel.setSelectable(false);
            settingsList.addItem(qualityLabel);
            settingsList.addItem(lowQualityItem);
            settingsList.addItem(highQualityItem);
        }
        settingsList.addItem(playModeLabel);
        settingsList.addItem(new LabelItem("Chuy\u1ec3n khi k\u1ebft th\u00fac b\u00e0i"));
        final CheckBoxItem autoNextItem = new CheckBoxItem("  B\u1eadt");
        autoNextItem.getStyle().setTransparency(0);
        autoNextItem.getSelectedStyle().setTransparency(100);
        autoNextItem.getPressedStyle().setTransparency(100);
        autoNextItem.setCheckedImage(null);
        autoNextItem.setUncheckedImage(null);
        // Auto-next and repeat are treated as mutually exclusive. When auto-next is on, repeat is
        // shown off and loadCount is cleared. That reset must happen before the loadCount check
        // further down, so repeat always reads as off here.
        if (DownloadManager.autoSwitchOnEnd == 1) {
            autoNextItem.setChecked(true);
            autoNextItem.setText("  B\u1eadt");
            repeatItem.setChecked(false);
            repeatItem.setText("  T\u1eaft");
            DownloadManager.loadCount = 0;
        }
        else {
            autoNextItem.setChecked(false);
            autoNextItem.setText("  T\u1eaft");
        }
        autoNextItem.setListener(new SecondaryToggleListener(this, autoNextItem, repeatItem));
        settingsList.addItem(autoNextItem);
        settingsList.addItem(new LabelItem("L\u1eb7p l\u1ea1i b\u00e0i h\u00e1t"));
        repeatItem.getStyle().setTransparency(0);
        repeatItem.getSelectedStyle().setTransparency(100);
        repeatItem.getPressedStyle().setTransparency(100);
        repeatItem.setCheckedImage(null);
        repeatItem.setUncheckedImage(null);
        // loadCount 1 means repeat is on. The value may already have been forced to 0 by the
        // auto-next branch above.
        if (DownloadManager.loadCount == 1) {
            repeatItem.setChecked(true);
            repeatItem.setText("  B\u1eadt");
        }
        else {
            repeatItem.setChecked(false);
            repeatItem.setText("  T\u1eaft");
        }
        repeatItem.setListener(new MutualToggleListener(this, repeatItem, autoNextItem));
        settingsList.addItem(repeatItem);
        settingsList.addItem(new LabelItem("Ch\u01a1i ng\u1eabu nhi\u00ean"));
        final CheckBoxItem shuffleItem = new CheckBoxItem("  B\u1eadt");
        shuffleItem.getStyle().setTransparency(0);
        shuffleItem.getSelectedStyle().setTransparency(100);
        shuffleItem.getPressedStyle().setTransparency(100);
        shuffleItem.setCheckedImage(null);
        shuffleItem.setUncheckedImage(null);
        // errorCode 1 drives the shuffle checkbox. Any other value shows it as off.
        if (DownloadManager.errorCode == 1) {
            shuffleItem.setChecked(true);
            shuffleItem.setText("  B\u1eadt");
        }
        else {
            shuffleItem.setChecked(false);
            shuffleItem.setText("  T\u1eaft");
        }
        shuffleItem.setListener(new EnableToggleListener(this, shuffleItem));
        settingsList.addItem(shuffleItem);
        this.autoOffItem = new LabelItem("T\u1ef1 \u0111\u1ed9ng t\u1eaft");
        this.autoOffItem.getStyle().setFgColor(14128127);
        this.autoOffItem.getStyle().setTransparency(100);
        this.autoOffItem.setAlignment(1);
        settingsList.addItem(this.autoOffItem);
        // Each timer control gets a third of the screen width. The two choice boxes subtract 2
        // pixels, presumably for spacing.
        int columnWidth = ZingMp3.screenWidth / 3;
        final ChoiceItem hourChoice = new ChoiceItem();
        final ChoiceItem minuteChoice = new ChoiceItem();
        final Button setTimerButton = new Button("\u0110\u1eb7t");
        final Calendar instance = Calendar.getInstance();
        final CheckBoxItem timerItem = new CheckBoxItem("  K\u00edch ho\u1ea1t");
        timerItem.getStyle().setTransparency(0);
        timerItem.getSelectedStyle().setTransparency(100);
        timerItem.getPressedStyle().setTransparency(100);
        timerItem.setCheckedImage(null);
        timerItem.setUncheckedImage(null);
        // selectedIndex -1 means no shutdown timer is set. Any other value shows the timer as
        // active.
        if (DownloadManager.selectedIndex != -1) {
            timerItem.setChecked(true);
        }
        else {
            timerItem.setChecked(false);
        }
        timerItem.setListener(new SettingsSyncListener(this, hourChoice, timerItem, minuteChoice, setTimerButton));
        settingsList.addItem(timerItem);
        final ItemContainer timerRow = new ItemContainer(new BorderLayout(1));
        // Hours are listed as 01..24
        for (int hour = 1; hour <= 24; ++hour) {
            // Single-digit values get a leading zero so every option has two digits, for example
            // "07".
            if (hour <= 9) {
                hourChoice.addOption((Object)("0" + hour));
            }
            else {
                hourChoice.addOption((Object)("" + hour));
            }
        }
        hourChoice.setPreferredWidth(columnWidth - 2);
        // The hour, minute and "set" controls start enabled only when the timer box is checked.
        // SettingsSyncListener is given all of them so it can toggle them together.
        hourChoice.setEnabled(timerItem.isChecked());
        // Calendar field 11 is HOUR_OF_DAY (0..23). The hour options start at "01", so option
        // index is hour - 1. For example, at 14:xx this selects index 13, which is "14".
        hourChoice.setSelectedIndex(instance.get(11) - 1);
        timerRow.addItem(hourChoice);
        timerRow.addItem(new LabelItem(":"));
        for (int minute = 0; minute <= 59; ++minute) {
            if (minute <= 9) {
                minuteChoice.addOption((Object)("0" + minute));
            }
            else {
                minuteChoice.addOption((Object)("" + minute));
            }
        }
        minuteChoice.setPreferredWidth(columnWidth - 2);
        minuteChoice.setEnabled(timerItem.isChecked());
        // Calendar field 12 is MINUTE. The minute options start at "00", so index m is minute m.
        // Adding 2 preselects a time two minutes ahead: at :30 this selects index 32, which is
        // "32".
        minuteChoice.setSelectedIndex(instance.get(12) + 2);
        timerRow.addItem(minuteChoice);
        // An active timer overrides the current-time defaults set above. This must run after them,
        // or the saved time would be replaced by the clock.
        if (DownloadManager.selectedIndex != -1) {
            // The saved hour and minute are turned into option indexes by subtracting 1. For
            // example, retryCount 22 gives index 21 ("22"), and lastAction 5 gives index 4 ("04").
            hourChoice.setSelectedIndex(DownloadManager.retryCount - 1);
            minuteChoice.setSelectedIndex(DownloadManager.lastAction - 1);
        }
        setTimerButton.setPreferredWidth(columnWidth);
        setTimerButton.setEnabled(timerItem.isChecked());
        FileStorage.getInstance();
        FileStorage.applyDefaultStyle(setTimerButton);
        // A disabled "set" button is also made unfocusable, so keyboard navigation skips it.
        if (!timerItem.isChecked()) {
            setTimerButton.setFocusable(false);
        }
        timerRow.addItem(setTimerButton);
        settingsList.addItem(timerRow);
        // ShutdownScheduler receives the same Calendar instance that was read above to preselect
        // the time.
        setTimerButton.addActionListener(new ShutdownScheduler(this, hourChoice, minuteChoice, instance));
        this.rankScreen.setCommandListener(this);
        this.rankScreen.addItemAt((Object)"North", (Component)settingsList);
        this.addBackAndHomeCommands(this.rankScreen);
        FileStorage.getInstance();
        if (FileStorage.isSettingEnabled() && fullSettings) {
            this.rankScreen.addCommand(new DialogButton(Strings.extraMenuLabel, -49));
        }
        this.rankScreen.setStyle(DownloadManager.defaultFont);
        currentScreen = this.rankScreen;
        this.rankScreen.show();
    }

    private void showGuide(final boolean about) {
        // A GC is requested before building the guide screen, which allocates a large text item.
        System.gc();
        // The guide screen is built only once. On later calls the about flag is ignored, and the
        // title and text from the first build stay.
        if (this.accountView == null) {
            this.releaseResources();
            Logger.info("Show my page");
            this.accountView = new ScreenForm();
            AppState.applyTheme(this.accountView);
            if (about) {
                this.accountView.setTitle("Gi\u01a1\u0301i thi\u00ea\u0323u");
            }
            else {
                this.accountView.setTitle("H\u01b0\u1edbng d\u1eabn s\u1eed d\u1ee5ng");
            }
            this.accountView.setLayout(new BorderLayout(2));
            this.accountView.setScrollable(false);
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
            guideItem.getSelectedStyle().setBorder(ColorFactory.empty());
            this.accountView.addItem(guideItem);
            this.accountView.addCommand(new DialogButton("Tr\u1edf v\u1ec1", -37));
            this.accountView.setCommandListener(this);
            this.accountView.setStyle(DownloadManager.alternateFont);
            currentScreen = this.accountView;
            this.accountView.show();
            return;
        }
        this.accountView.show();
    }

    private void addMenuItem(final ScreenForm screen, final byte commandId, final Icon icon, final String label) {
        final Button button = new Button(label, icon);
        // The command id is stored as the button's name. showMainMenu compares names against
        // String.valueOf(id) to refocus a button, so ids and names must stay in step.
        button.setName(String.valueOf(commandId));
        button.getStyle().setFont(Handle.getFont(0, 0, 8));
        button.getSelectedStyle().setFont(Handle.getFont(0, 0, 8));
        button.setBorderPainted(true);
        button.getPressedStyle().setFont(Handle.getFont(64, 0, 8));
        button.getSelectedStyle().setTransparency(100);
        button.getPressedStyle().setBorder(ColorFactory.rounded(10, 10));
        button.getSelectedStyle().setBorder(ColorFactory.rounded(10, 10));
        // Alignment 4 is set three times in this method. Only the final value takes effect.
        button.setAlignment(4);
        button.setTextPosition(2);
        // Two listeners are attached: this object and a MenuItemListener. Both receive each press.
        button.addActionListener(this);
        button.setPressedIcon(icon);
        button.setAlignment(4);
        button.setFocused(false);
        button.getStyle().setTransparency(30);
        button.setAlignment(4);
        button.addActionListener(new MenuItemListener(this));
        screen.addItem(button);
    }

    /**
     * A null task is skipped, since a list may never have been loaded.
     */
    private static void cancelTask(BackgroundTask task) {
        if (task != null) { task.cancel(); }
    }

    private void showMainMenu() {
        // Cancel all running tasks
        cancelTask(folders);
        cancelTask(artistSongList);
        cancelTask(albumSongList);
        cancelTask(chartItems);
        cancelTask(albumItems);
        cancelTask(artistList);
        cancelTask(commentList);
        cancelTask(artistList2);
        cancelTask(albumList);
        cancelTask(artistItems);
        cancelTask(chartSongList);

        releaseResources();
        // Screen references are cleared so cached screens such as settings, guide and the ranking
        // list are rebuilt on the next visit.
        resetScreens();

        mainMenuScreen = new ScreenForm("Zing Mp3");
        AppState.applyTheme(mainMenuScreen);

        // Grid size depends on the display layout
        if (AppState.wideLayout) {
            mainMenuScreen.setLayout(new GridLayout(2, 4));
        } else {
            mainMenuScreen.setLayout(new GridLayout(3, 3));
        }

        // Offline mode offers only the personal, memory card and settings entries. The others need
        // the network.
        if (DownloadManager.offlineMode) {
            // Offline menu: personal, memory card, settings
            this.addMenuItem(mainMenuScreen, (byte) -29,
                    AppState.getInstance().icons[18].scaled(40, 40), "Cá nhân");
            this.addMenuItem(mainMenuScreen, (byte) -51,
                    AppState.getInstance().icons[23].scaled(40, 40), "Thẻ nhớ");
            this.addMenuItem(mainMenuScreen, (byte) -36,
                    AppState.getInstance().icons[20].scaled(40, 40), "Thiết lập");
        } else {
            // Full menu (online)
            this.addMenuItem(mainMenuScreen, (byte) -29,
                    AppState.getInstance().icons[18].scaled(40, 40), "Cá nhân");
            this.addMenuItem(mainMenuScreen, (byte) -35,
                    AppState.getInstance().icons[19].scaled(40, 40), "Nổi bật");
            this.addMenuItem(mainMenuScreen, (byte) -33,
                    AppState.getInstance().icons[3].scaled(40, 40), "Xếp hạng");
            this.addMenuItem(mainMenuScreen, (byte) -28,
                    AppState.getInstance().icons[4].scaled(40, 40), "Tìm");
            this.addMenuItem(mainMenuScreen, (byte) -34,
                    AppState.getInstance().icons[5].scaled(40, 40), "Album hot");
            this.addMenuItem(mainMenuScreen, (byte) -30,
                    AppState.getInstance().icons[7].scaled(40, 40), "Ca sĩ");
            // This entry uses a positive id (122). Source 121 returns focus to it in the switch
            // below.
            this.addMenuItem(mainMenuScreen, (byte) 122,
                    AppState.getInstance().icons[25].scaled(40, 40), "Thể loại");
            this.addMenuItem(mainMenuScreen, (byte) -31,
                    AppState.getInstance().icons[6].scaled(40, 40), "Tin tức");
            this.addMenuItem(mainMenuScreen, (byte) -51,
                    AppState.getInstance().icons[23].scaled(40, 40), "Thẻ nhớ");
            this.addMenuItem(mainMenuScreen, (byte) -36,
                    AppState.getInstance().icons[20].scaled(40, 40), "Thiết lập");
        }

        mainMenuScreen.setStyle(defaultFont);
        addBackAndHomeCommands(mainMenuScreen);
        mainMenuScreen.addCommand(new DialogButton("Hướng dẫn sử dụng", -124));
        FileStorage.getInstance();
        if (FileStorage.isSettingEnabled()) {
            mainMenuScreen.addCommand(new DialogButton(Strings.extraMenuLabel, -49));
        }

        currentScreen = mainMenuScreen;
        Logger.debug(new StringBuffer().append("mLastScreen=").append(lastScreen).toString());

        // Focus the menu button that leads back to the previous screen
        switch (lastScreen) {
            case -125:
            case -24:
                for (int i = 0; i < mainMenuScreen.getContentPane().getItemCount(); i++) {
                    Component o = mainMenuScreen.getContentPane().getItemAt(i);
                    if (o instanceof Button) {
                        Button btn = (Button) o;
                        // For -125 and -24 the target id is whatever lastMessage holds, rather
                        // than a fixed id.
                        if (btn.getName().equals(String.valueOf(lastMessage))) {
                            btn.setFocused(true);
                            btn.requestFocus();
                        }
                    }
                }
                break;
            case -106:
            case -17:
                for (int i = 0; i < mainMenuScreen.getContentPane().getItemCount(); i++) {
                    Component o = mainMenuScreen.getContentPane().getItemAt(i);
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
                for (int i = 0; i < mainMenuScreen.getContentPane().getItemCount(); i++) {
                    Component o = mainMenuScreen.getContentPane().getItemAt(i);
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
                for (int i = 0; i < mainMenuScreen.getContentPane().getItemCount(); i++) {
                    Component o = mainMenuScreen.getContentPane().getItemAt(i);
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
                for (int i = 0; i < mainMenuScreen.getContentPane().getItemCount(); i++) {
                    Component o = mainMenuScreen.getContentPane().getItemAt(i);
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
                for (int i = 0; i < mainMenuScreen.getContentPane().getItemCount(); i++) {
                    Component o = mainMenuScreen.getContentPane().getItemAt(i);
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
                for (int i = 0; i < mainMenuScreen.getContentPane().getItemCount(); i++) {
                    Component o = mainMenuScreen.getContentPane().getItemAt(i);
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
                for (int i = 0; i < mainMenuScreen.getContentPane().getItemCount(); i++) {
                    Component o = mainMenuScreen.getContentPane().getItemAt(i);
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
                for (int i = 0; i < mainMenuScreen.getContentPane().getItemCount(); i++) {
                    Component o = mainMenuScreen.getContentPane().getItemAt(i);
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
                for (int i = 0; i < mainMenuScreen.getContentPane().getItemCount(); i++) {
                    Component o = mainMenuScreen.getContentPane().getItemAt(i);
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

    private void showListenScreen() {
        this.releaseResources();
        this.listenScreen = new ScreenForm();
        AppState.applyTheme(this.listenScreen);
        this.listenScreen.setTitle("Nghe nh\u1ea1c");
        this.listenScreen.setScrollable(false);
        this.listenScreen.setLayout(new NullLayout());
        // Adding the player view can throw, presumably because the shared MusicPlayer component is
        // still attached to an earlier screen. The catch block removes it and adds it again.
        try {
            this.listenScreen.addItemAt((Object)"North", (Component)MusicPlayer.getInstance());
        }
        catch (Exception ex) {
            // Detach the player view and add it again
            this.listenScreen.removeItem(MusicPlayer.getInstance());
            this.listenScreen.addItemAt((Object)"North", (Component)MusicPlayer.getInstance());
        }
        final DialogButton backButton = new DialogButton("Tr\u1edf v\u1ec1", -37);
        this.listenScreen.addCommand(backButton);
        // "Same artist" is hidden offline.
        if (!DownloadManager.offlineMode) {
            this.listenScreen.addCommand(new DialogButton("C\u00f9ng ca si\u0303", -52));
        }
        this.listenScreen.addCommand(new DialogButton("L\u1eddi ha\u0301t", -39));
        this.listenScreen.addCommand(new DialogButton("M\u1edf playlist", -48));
        this.listenScreen.addCommand(new DialogButton("T\u00f9y ch\u1ec9nh", -128));
        this.listenScreen.addCommand(new DialogButton("Trang ch\u1ee7", -126));
        this.listenScreen.setCommandListener(this);
        this.listenScreen.setStyle(DownloadManager.alternateFont);
        currentScreen = this.listenScreen;
        this.listenScreen.show();
    }

    private void showRankingList(final String str) {
        // The ranking list is reused if it already exists. In that case str and listSource are not
        // read again, so the title stays from the first build.
        if (this.allSongsView != null) {
            FileStorage.getInstance();
            if (FileStorage.isSettingEnabled()) {
                this.allSongsView.addCommand(new DialogButton(Strings.extraMenuLabel, -49));
            }
            Logger.info(new StringBuffer().append("Not Init PlayList LastScreen =").append(this.lastScreen2).toString());
            this.allSongsView.show();
            return;
        }
        this.releaseResources();
        this.allSongsView = new ScreenForm();
        AppState.applyTheme(this.allSongsView);
        // Sources -1 and -5 get a "ranking" title with str appended. Source 121 uses str alone,
        // and every other source uses a generic list title.
        if (DownloadManager.listSource == -1 || DownloadManager.listSource == -5) {
            this.allSongsView.setTitle("B\u1ea3ng x\u1ebfp h\u1ea1ng " + str);
        }
        else if (DownloadManager.listSource == 121) {
            this.allSongsView.setTitle(str);
        }
        else {
            this.allSongsView.setTitle("Danh s\u00e1ch b\u00e0i h\u00e1t");
        }
        this.allSongsView.setLayout(new NullLayout());
        this.allSongsView.setScrollable(false);
        this.allSongsView.addCommand(new DialogButton("Tr\u1edf v\u1ec1", -37));
        // Delete and paging commands are offered only for sources -104 and -106. Source 121 gets
        // paging alone.
        if (DownloadManager.listSource == -104 || DownloadManager.listSource == -106) {
            this.allSongsView.addCommand(new DialogButton("X\u00f3a", -61));
            this.allSongsView.addCommand(new DialogButton("Trang sau", -40));
            this.allSongsView.addCommand(new DialogButton("Trang tr\u01b0\u1edbc", -41));
        }
        else if (DownloadManager.listSource == 121) {
            this.allSongsView.addCommand(new DialogButton("Trang sau", -40));
            this.allSongsView.addCommand(new DialogButton("Trang tr\u01b0\u1edbc", -41));
        }
        // Download commands need the busy flag and online mode. "Download all" is limited to
        // sources -104 and -106.
        if (this.busy && !DownloadManager.offlineMode) {
            if (DownloadManager.currentScreen2 == -122 || DownloadManager.listSource == -104 || DownloadManager.listSource == -106) {
                this.allSongsView.addCommand(new DialogButton("T\u1ea3i v\u1ec1 b\u00e0i h\u00e1t n\u00e0y", -123));
            }
            if ((DownloadManager.listSource == -104 || DownloadManager.listSource == -106) && !DownloadManager.offlineMode) {
                this.allSongsView.addCommand(new DialogButton("T\u1ea3i v\u1ec1 t\u1ea5t c\u1ea3", -62));
            }
        }
        this.allSongsView.addCommand(new DialogButton("Trang ch\u1ee7", -126));
        FileStorage.getInstance();
        if (FileStorage.isSettingEnabled()) {
            this.allSongsView.addCommand(new DialogButton(Strings.extraMenuLabel, -49));
        }
        this.allSongsView.setCommandListener(this);
        this.allSongsView.setStyle(DownloadManager.defaultFont);
        currentScreen = this.allSongsView;
        this.allSongsView.show();
    }
}
