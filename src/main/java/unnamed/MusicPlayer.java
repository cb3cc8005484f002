/*
 * A single MMAPI music player screen that holds the playlist, the playback state and every
 * control. The constructor lays out the icon row, title and artist labels, the status and time
 * row, a progress toggle and a button bar. setPlaylist fills playlist and its PlaylistManager
 * view. onEvent turns button ids into play or pause, previous, next, add and retry; switches go
 * through selectSong and loadSong, and startPlayback builds, realizes, prefetches and starts the
 * Player. playerUpdate, registered on each player, keeps state and statusLabel current, and
 * several methods later read that status text back as a flag.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;
import java.util.Random;

import javax.microedition.io.Connector;
import javax.microedition.io.file.FileConnection;
import javax.microedition.lcdui.Font;
import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;
import javax.microedition.media.PlayerListener;
import javax.microedition.media.control.MetaDataControl;
import javax.microedition.media.control.VolumeControl;

public final class MusicPlayer
        extends ItemContainer
        implements ActionListener, PlayerListener, RecordStoreCacheListener  {
    /**
     * The single instance; the constructor stores itself here, so getInstance creates an object
     * only while this is null.
     */
    private static MusicPlayer instance = null;
    /**
     * Never locked inside this class; getLock hands it to the package's helper classes.
     */
    private final Object lock;
    private Player player;
    private Thread loadThread;
    /**
     * When true, a STOPPED event restarts playback; startPlayback resets it to false for each new
     * player.
     */
    private boolean resumeAfterStop;
    private String url;
    private String title;
    private String songId;
    /**
     * Playback phase as this class sets it: 1 after construction and on STOPPED, 2 in loadSong, 3
     * on STARTED and in resumePlayback, 4 after end, close or error, 5 in pausePlayback. The play
     * button in onEvent resumes on 1 or 5 and pauses otherwise.
     */
    private int state;
    private Spinner spinner;
    private long duration;
    private LabelItem artistLabel;
    private LabelItem titleLabel;
    private LabelItem statusLabel;
    private SeekBar seekBar;
    private ItemContainer controls;
    /**
     * False while startPlayback builds the player and true once it has started; isLoaded exposes
     * it.
     */
    private boolean loaded;
    private long startTime;
    private long elapsed;
    private Display display;
    /**
     * Reset to zero by loadSong for every new song.
     */
    private int errorCount;
    public BackgroundTask playlist;
    /**
     * Position in playlist after filtering, not in the list passed to setPlaylist; selectSong
     * wraps it and loadSong repairs it when it runs past the end.
     */
    public int currentIndex;
    private LabelItem hintLabel;
    public static boolean initialized=false;
    /**
     * Copied from DownloadManager.musicQuality in setPlaylist; startPlayback divides by 24 when it
     * is 1 and by 128 otherwise.
     */
    public int bitrate;
    private boolean playing;
    PlaylistManager playlistView;
    /**
     * Shuffle memory: keys are "T" followed by a playlist index, each mapped to "R". selectSong
     * empties it once it holds all but one of the songs.
     */
    private Hashtable playedIndices;
    ToggleButton progressBar;
    LabelItem timeLabel;
    private LabelItem counterLabel;
    private Icon repeatIcon;
    private Icon timerIcon;
    private Icon shuffleIcon;
    private Icon repeatOverIcon;
    private Icon timerOverIcon;
    private Icon shuffleOverIcon;
    private ItemContainer iconRow;
    ItemContainer mainPanel;
    Tween transition;
    boolean menuOpen;
    /**
     * Level given to setVolume for each new player in startPlayback; static, so it outlives any
     * one song.
     */
    public static int volume=100;
    Dialog overlay;
    boolean volumeShown;
    /**
     * Guards next and previous: set before a song is chosen, and cleared by startPlayback after
     * the new player starts, or at once when no song was found.
     */
    public boolean switching;
    /**
     * Created once by startPlayback and kept for later songs, since nothing in this class sets it
     * back to null.
     */
    private Thread playbackThread;
    long mediaTime;
    /**
     * Remote file size in kilobytes, -1 until a first length is read; a later song whose length
     * can't be read keeps the previous value.
     */
    private long fileSize;
    /**
     * Length in seconds guessed from fileSize and bitrate; see startPlayback.
     */
    long estimatedDuration;
    public boolean playbackStarted;
    Throwable lastError;
    boolean localFile;
    private boolean pausedByDevice;
    private boolean deviceUnavailable;


    public final void repaintAll() {
        this.titleLabel.repaint();
        this.artistLabel.repaint();
        this.statusLabel.repaint();
        this.seekBar.repaint();
        this.statusLabel.repaint();
        this.timeLabel.repaint();
        getInstance().repaint();
        DownloadManager.getInstance().currentScreen.repaint();
        Logger.info("Painted");
    }

    public final String getArtist() {
        return this.artistLabel.getText().trim();
    }

    public final boolean isPlaying() {
        return this.playing;
    }

    /**
     * Answers from the status text rather than from state, so it reflects whatever text the last
     * step wrote to statusLabel.
     */
    public final boolean isLoadingMusic()
    {
        if(this.statusLabel.getText().indexOf("\u0110ang t\u1ea3i nh\u1ea1c...") != -1){
            return true;
        }
        return false;
    }

    /**
     * Clears playing before stopping; state is left as is, and the STOPPED event that follows sets
     * it to 1. A MediaException is ignored, leaving playing false even if the player still runs.
     */
    public final void stopPlayer() {
        try
        {
            if (this.player != null) {
                this.playing = false;
                this.player.stop();
            }
        }
        catch (MediaException e)
        {
        }
    }

    /**
     * Two checks: the id must be registered in FileStorage, and the file named after the id with
     * ".mp3" must exist under the fixed E:/MusicBox folder. A registered id without a file is
     * removed from DownloadManager.savedSongIds; any exception yields false.
     */
    public final boolean hasLocalFile(String id) {
        try
        {
            int index = FileStorage.getInstance().findIndex(id);
            if (index == -1) {
                return false;
            }
            String path = "file:///E:/MusicBox/" + id + ".mp3";
            if (fileExists(path)) {
                return true;
            }
            // the song is registered but its file is gone
            removeFromDownloaded(id);
            return false;
        }
        catch (Exception e)
        {
        }
        return false;
    }

    /**
     * removeElementAt shifts the later items down, so after a removal i stays and the count is
     * reduced; two matching entries in a row are both removed.
     */
    public static void removeFromDownloaded(String id)
    {
        try
        {
            int count = DownloadManager.savedSongIds.size();
            int i = 0;
            while (i < count)
            {
                String item = DownloadManager.savedSongIds.elementAt(i).toString();
                if (item.equals(id)) {
                    DownloadManager.savedSongIds.removeElementAt(i);
                    count--;
                    continue;
                }
                i++;
            }
        }
        catch (Exception e)
        {
        }
    }

    /**
     * If Connector.open throws an IOException, connection stays null and the exists call throws a
     * NullPointerException, which the outer catch turns into false. An exception from close in the
     * finally block likewise replaces a true result with false.
     */
    public static boolean fileExists(String path)
    {
        try
        {
            FileConnection connection = null;
            try
            {
                connection = (FileConnection)Connector.open(path);
            }
            catch (IOException e) {}
            try
            {
                return connection.exists();
            }
            finally
            {
                connection.close();
            }
        }
        catch (Exception e) {}
        return false;
    }

    public final long getDuration() {
        return this.duration;
    }

    /**
     * Like the other status checks, reads statusLabel: false while the text contains either of the
     * two fragments tested, true otherwise, including before any song has loaded.
     */
    public final boolean isReady()
    {
        if((this.statusLabel.getText().indexOf("\u0110ang") != -1) || (this.statusLabel.getText().indexOf("gián đoạn") != -1)) {
            return false;
        }
        return true;
    }

    /**
     * True once playerUpdate has written the connection-error text for an ERROR event, until
     * another status replaces it; retryDownload uses the same test.
     */
    public final boolean hasError() {
        int index = this.statusLabel.getText().indexOf("Lỗi");
        if (index == -1) {
            return false;
        }
        return true;
    }

    /**
     * Rebuilds playlist and a new PlaylistManager view from songs, starting at index. In offline
     * mode only songs whose id contains "Local#" or that isDownloaded finds are kept, and a null
     * entry ends the scan. Kept songs go to playlist and the view in the same order, so view
     * positions match playlist indexes.
     */
    public final void setPlaylist(BackgroundTask songs, int index) {
        Logger.info("1");
        this.currentIndex = index;
        try
        {
            getInstance().playlist = new BackgroundTask(songs.size());
        }
        catch (Exception e) {}
        Logger.info("2");
        this.playlistView = new PlaylistManager();
        try
        {
            // Buttons 1 and 3 of the bar are previous (102) and next (101), in the order the
            // constructor adds them; an exception here leaves the view without them.
            this.playlistView.setPrevButton(this.controls.getComponentAt(1));
            this.playlistView.setNextButton(this.controls.getComponentAt(3));
        }
        catch (Exception e) {}
        Logger.info("3");

        this.playlistView.setRenderer(new DefaultRenderer());
        this.playlistView.setListener(new PlaylistListener(this));

        Logger.info("5");
        int i = 0;
        while (i < songs.size())
        {
            Song song = (Song)songs.elementAt(i);
            if (song == null) {
                break;
            }
            // Example offline, songs A, B, C with index 2 and only A missing: A is dropped and
            // currentIndex becomes 1, still pointing at C. If the chosen song itself is dropped,
            // currentIndex lands on the next kept song, or past the end when none follows, which
            // loadSong repairs.
            if ((!DownloadManager.offlineMode) || (song.getId().indexOf("Local#") != -1) || (isDownloaded(song.getId())))
            {
                this.playlist.add(song);
                this.playlistView.addItem(song);
            }
            else if (i < index)
            {
                // a dropped song before the chosen one moves it one place up
                this.currentIndex--;
            }
            i += 1;
        }
        Logger.info("6");

        // Read when the playlist is set, so a quality change takes effect at the next setPlaylist.
        this.bitrate = DownloadManager.musicQuality;
        try
        {
            // In shuffle mode a non-empty played set is reset to hold only the new current index,
            // so selectSong skips that song until the set is cleared; an empty set is left empty.
            if (this.playedIndices != null)
            {
                if ((!this.playedIndices.isEmpty()) && (DownloadManager.shuffleMode == 1))
                {
                    this.playedIndices.clear();
                    this.playedIndices.put(new StringBuffer().append("T").append(this.currentIndex).toString(), "R");
                }
                return;
            }
        }
        catch (Exception e) {}
    }

    /**
     * Picks the next or previous song and makes it current. In shuffle mode (shuffleMode 1) the
     * direction is ignored and a random song not yet played is chosen. The method is synchronized
     * so two switches cannot move currentIndex at the same time.
     */
    private synchronized Song selectSong(boolean forward)
    {
        int index;
        if (DownloadManager.shuffleMode == 1)
        {
            // random order: pick an index that has not been played yet
            Random random = new Random();
            boolean found = false;
            while (true)
            {
                // Cleared once all but one index are recorded, e.g. with 5 songs after the fourth
                // key, so unpicked indices stay available; with one song it clears on every pass
                // and index 0 is returned.
                if (this.playedIndices.size() >= this.playlist.size() - 1) {
                    this.playedIndices.clear();
                }
                // The remainder of a negative nextInt is negative, and abs folds it into
                // 0..size-1; e.g. -7 % 5 = -2 gives 2.
                int candidate = Math.abs(random.nextInt() % this.playlist.size());
                String key = new StringBuffer().append("T").append(candidate).toString();
                try
                {
                    if (this.playedIndices.get(key) == null)
                    {
                        this.playedIndices.put(key, "R");
                        found = true;
                    }
                    if (!found) {
                        continue;
                    }
                }
                catch (Exception e)
                {
                    Logger.info(new StringBuffer().append("").append(e).toString());
                    continue;
                }
                index = candidate;
                break;
            }
        }
        else
        {
            index = forward ? this.currentIndex + 1 : this.currentIndex - 1;
        }
        // Wrap-around for the linear order: with 5 songs, previous from 0 gives -1 and becomes 4;
        // next from 4 gives 5 and becomes 0.
        int newIndex = index < 0 ? this.playlist.size() - 1 : index;
        newIndex = newIndex >= this.playlist.size() ? 0 : newIndex;
        this.currentIndex = newIndex;
        Song song = (Song)this.playlist.elementAt(newIndex);
        // Only a non-null song is published to DownloadManager; currentIndex moves either way.
        if (song != null)
        {
            DownloadManager.getInstance().currentSong = song;
            DownloadManager.getInstance().currentSongId = song.getId();
            DownloadManager.selectedIndex = this.currentIndex;
        }
        System.gc();
        return song;
    }

    public final void setDuration(long duration) {
        this.duration = duration;
    }

    /**
     * time is whole seconds. Example 3725: seconds 5 and minutes 62; the loop turns that into 1
     * hour 2 minutes, giving "01:02:05", while 75 gives "01:15". Each part is padded to two
     * digits, hours appear only when non-zero, and verbose puts unit words after the numbers in
     * place of colons.
     */
    public static String formatTime(long time, boolean verbose)
    {
        int seconds = (int)(time % 60L);
        int minutes = (int)(time / 60L);
        int hours = 0;
        while (minutes >= 60)
        {
            hours += 1;
            minutes -= 60;
        }
        String secondsText = null;
        if (seconds <= 9) {
            secondsText = new StringBuffer().append("0").append(seconds).toString();
        } else {
            secondsText = new StringBuffer().append("").append(seconds).toString();
        }
        String minutesText = null;
        if (minutes <= 9) {
            minutesText = new StringBuffer().append("0").append(minutes).toString();
        } else {
            minutesText = new StringBuffer().append("").append(minutes).toString();
        }
        String result = null;
        if (hours > 0)
        {
            String hoursText = null;
            if (hours <= 9) {
                hoursText = new StringBuffer().append("0").append(hours).toString();
            } else {
                hoursText = new StringBuffer().append("").append(hours).toString();
            }
            if (verbose) {
                result = new StringBuffer().append(hoursText).append(" giờ ").append(minutesText).append(" phút ").append(secondsText).append(" giây").toString();
            } else {
                result = new StringBuffer().append(hoursText).append(":").append(minutesText).append(":").append(secondsText).toString();
            }
        }
        else if (verbose) {
            result = new StringBuffer().append(minutesText).append(" phút ").append(secondsText).append(" giây").toString();
        } else {
            result = new StringBuffer().append(minutesText).append(":").append(secondsText).toString();
        }
        return result;
    }

    public final void handle(int first, int second)
    {
    }

    /**
     * Buttons 0, 1 and 2 of iconRow are repeat, shuffle and timer, in the order the constructor
     * adds them; active selects the _over image.
     */
    public final void toggleRepeat(boolean active)
    {
        if (active)
        {
            updateIcon((Button)this.iconRow.getComponentAt(0), this.repeatOverIcon);
            return;
        }
        updateIcon((Button)this.iconRow.getComponentAt(0), this.repeatIcon);
    }

    public final void toggleShuffle(boolean active)
    {
        if (active)
        {
            updateIcon((Button)this.iconRow.getComponentAt(1), this.shuffleOverIcon);
            return;
        }
        updateIcon((Button)this.iconRow.getComponentAt(1), this.shuffleIcon);
    }

    public final void toggleTimer(boolean active)
    {
        if (active)
        {
            updateIcon((Button)this.iconRow.getComponentAt(2), this.timerOverIcon);
            return;
        }
        updateIcon((Button)this.iconRow.getComponentAt(2), this.timerIcon);
    }
    private MusicPlayer(Display display)
    {
        this.artistLabel = new LabelItem();
        this.titleLabel = new LabelItem();
        this.statusLabel = new LabelItem();
        this.currentIndex = 0;
        this.bitrate = -1;
        this.playing = false;
        this.playedIndices = new Hashtable();
        this.counterLabel = new LabelItem("000/000");
        this.repeatIcon = null;
        this.timerIcon = null;
        this.shuffleIcon = null;
        this.repeatOverIcon = null;
        this.timerOverIcon = null;
        this.shuffleOverIcon = null;

        this.transition = null;
        this.menuOpen = false;

        this.overlay = null;
        this.volumeShown = false;


        this.switching = false;
        this.playbackThread = null;
        this.mediaTime = 0L;
        this.fileSize = -1L;
        this.estimatedDuration = -1L;

        this.playbackStarted = false;
        this.lastError = null;
        this.localFile = false;
        this.pausedByDevice = false;
        this.deviceUnavailable = false;
        this.display = display;
        // From here on getInstance returns this object, even while the rest of the layout is still
        // being built.
        instance = this;
        this.state = 1;
        this.title = "Con duong mau xanh";
        this.resumeAfterStop = false;
        this.lock = new Object();
        this.elapsed = 0L;
        this.startTime = System.currentTimeMillis();
        this.spinner = new Spinner(60, 60);
        this.spinner.setIcon(AppState.getInstance().icons[16].resize(60, 60));
        this.spinner.setSpeed(70);
        // If one image fails to load, the stack trace is printed and that image and the ones after
        // it stay null.
        try
        {
            this.repeatIcon = Icon.load("/repeat.png").resize(20, 20);
            this.timerIcon = Icon.load("/timer.png").resize(20, 20);
            this.shuffleIcon = Icon.load("/shuffle.png").resize(20, 20);
            this.repeatOverIcon = Icon.load("/repeat_over.png").resize(20, 20);
            this.timerOverIcon = Icon.load("/timer_over.png").resize(20, 20);
            this.shuffleOverIcon = Icon.load("/shuffle_over.png").resize(20, 20);
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        Handle font = Handle.createSystemFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_SMALL);
        setLayout(new NullLayout());
        setFocusable(false);
        this.mainPanel = new ItemContainer(new BorderLayout(2));
        ItemContainer topBar = new ItemContainer(new NullLayout());
        topBar.setGap(30);
        topBar.setFocusable(false);
        topBar.setOpaque(true);
        topBar.getStyle().setBgColor(6250335);
        topBar.getStyle().setFgColor(1710618);
        topBar.getStyle().setAlignment((byte)6);
        this.counterLabel.getStyle().setFont(font);
        this.counterLabel.setWidth(80);
        this.counterLabel.setAlignment(3);
        topBar.add("East", this.counterLabel);
        this.iconRow = new ItemContainer(new FlowLayout(4));


        // The starting look of each icon mirrors the saved settings: repeatOne 1 for repeat,
        // shuffleMode 1 for shuffle, and autoSleep other than -1 for the timer.
        if (DownloadManager.repeatOne == 1) {
            addIconButton(this.iconRow, "", this.repeatOverIcon, 0);
        } else {
            addIconButton(this.iconRow, "", this.repeatIcon, 0);
        }
        if (DownloadManager.shuffleMode == 1) {
            addIconButton(this.iconRow, "", this.shuffleOverIcon, 0);
        } else {
            addIconButton(this.iconRow, "", this.shuffleIcon, 0);
        }
        if (DownloadManager.autoSleep != -1) {
            addIconButton(this.iconRow, "", this.timerOverIcon, 0);
        } else {
            addIconButton(this.iconRow, "", this.timerIcon, 0);
        }

        topBar.add("West", this.iconRow);
        this.mainPanel.add(topBar);

        ItemContainer infoRow = new ItemContainer(new BorderLayout(1));
        infoRow.add(this.spinner);

        ItemContainer textColumn = new ItemContainer(new GridLayout(2, 1));


        this.titleLabel = new LabelItem();
        this.titleLabel.setScrollable(false);
        this.titleLabel.setAlignment(1);
        this.titleLabel.setWrapped(true);
        this.titleLabel.setText("Chuyện tình tôi");
        textColumn.add(this.titleLabel);

        this.artistLabel = new LabelItem("Ca sĩ");
        this.artistLabel.setAlignment(1);
        this.artistLabel.getStyle().setFont(font);
        this.artistLabel.setWrapped(true);
        this.artistLabel.getStyle().setFgColor(12878813);
        textColumn.add(this.artistLabel);

        infoRow.add(textColumn);
        this.mainPanel.add(infoRow);

        this.hintLabel = new LabelItem(" ");
        this.hintLabel.getStyle().setFont(font);
        this.hintLabel.setAlignment(4);
        // The compact layout leaves the hint label out and puts statusLabel between the seek bar
        // and timeLabel in one three-column row. The full layout gives statusLabel its own row
        // above a two-column row holding the seek bar and time.
        if (!AppState.compactLayout) {
            this.hintLabel.setGap(30);
            this.mainPanel.add(this.hintLabel);
        }

        if (!AppState.compactLayout)
        {
            this.statusLabel.getStyle().setPadding(0);
            this.statusLabel.setAlignment(4);
            this.statusLabel.getStyle().setFont(font);
            this.mainPanel.add(this.statusLabel);

            ItemContainer timeRow = new ItemContainer(new GridLayout(1, 2));

            this.seekBar = new SeekBar(this);
            this.seekBar.getStyle().setFont(font);
            this.seekBar.setAlignment(1);
            timeRow.add(this.seekBar);

            this.timeLabel = new LabelItem(" ");
            this.timeLabel.getStyle().setFont(font);
            this.timeLabel.setAlignment(3);
            timeRow.add(this.timeLabel);
            this.mainPanel.add(timeRow);
        }
        else
        {
            ItemContainer timeRow = new ItemContainer(new GridLayout(1, 3));

            this.statusLabel.getStyle().setPadding(0);
            this.statusLabel.setAlignment(4);
            this.statusLabel.getStyle().setFont(font);
            this.statusLabel.setWidth(110);

            this.seekBar = new SeekBar(this);
            this.seekBar.getStyle().setFont(font);
            this.seekBar.setAlignment(1);
            timeRow.add(this.seekBar);
            timeRow.add(this.statusLabel);

            this.timeLabel = new LabelItem(" ");
            this.timeLabel.getStyle().setFont(font);
            this.timeLabel.setAlignment(3);
            timeRow.add(this.timeLabel);
            this.mainPanel.add(timeRow);


        }
        // This object is the listener for the toggle; loadSong switches it off and zeroes its
        // progress for each song.
        this.progressBar = new ToggleButton(AppState.getInstance().icons[28], AppState.getInstance().icons[29], true);
        this.progressBar.setListener(this);
        this.mainPanel.add(this.progressBar);
        this.add("Center", this.mainPanel);

        ItemContainer buttonBar = new ItemContainer(new FlowLayout(4));
        buttonBar.setGap(35);
        buttonBar.setFocusable(false);
        buttonBar.setOpaque(true);
        buttonBar.getStyle().setBgColor(6250335);
        buttonBar.getStyle().setFgColor(1710618);
        buttonBar.getStyle().setAlignment((byte)6);

        buttonBar.setEnabled(false);
        // The button ids are the action ids that onEvent switches on: 104 add to playlist, 102
        // previous, 100 play or pause, 101 next, 103 retry. Index 2 is the play button that
        // setPlayIcon updates.
        addIconButton(buttonBar, "", AppState.getInstance().icons[9], 104);
        addIconButton(buttonBar, "", AppState.getInstance().icons[12], 102);
        addIconButton(buttonBar, "", AppState.getInstance().icons[10], 100);
        addIconButton(buttonBar, "", AppState.getInstance().icons[11], 101);
        addIconButton(buttonBar, "", AppState.getInstance().icons[14], 103);
        buttonBar.setVisible(true);
        this.controls = buttonBar;
        add("South", this.controls);



        this.hintLabel.revalidate();
    }

    /**
     * Builds the player on first use with the DownloadManager instance as its display. The
     * constructor stores itself in instance, so later calls return the same object.
     */
    public static MusicPlayer getInstance()
    {
        if (instance == null) {
            return new MusicPlayer(DownloadManager.getInstance());
        }
        return instance;
    }


    /**
     * Button 2 of the bar shows icons[8] after a pause and icons[10] while playing, the same image
     * loadSong puts back for a new song.
     */
    private void setPlayIcon(boolean paused)
    {
        if (paused)
        {
            updateIcon((Button)this.controls.getComponentAt(2), AppState.getInstance().icons[8]);
            return;
        }
        updateIcon((Button)this.controls.getComponentAt(2), AppState.getInstance().icons[10]);
    }

    /**
     * Opening swaps the screen's commands for a single close command (id -100) and adds this as
     * listener, so onEvent maps that command back to showMenu(false). Closing restores the normal
     * commands with DownloadManager as listener, adds the -52 command only when not offline, and
     * focuses the playlist view. Both paths then start a new tween, pin the component's preferred
     * size to its current size and register a MenuTransitionListener given the component and the
     * direction.
     */
    private void showMenu(Component component, boolean open)
    {
        this.menuOpen = open;
        if (open)
        {
            this.transition = Tween.createLinear(320, -50, 1200);
            DownloadManager.getInstance().currentScreen.removeAllCommands();

            DialogButton closeButton = new DialogButton("Đóng", -100);
            DownloadManager.getInstance().currentScreen.addCommand(closeButton);
            DownloadManager.getInstance().currentScreen.addListener(this);
        }
        else
        {
            this.transition = Tween.createLinear(0, 320, 800);
            DownloadManager.getInstance().currentScreen.removeAllCommands();
            DownloadManager.getInstance().currentScreen.addListener(DownloadManager.getInstance());

            DialogButton backButton = new DialogButton("Trở về", -37);
            DownloadManager.getInstance().currentScreen.addCommand(backButton);
            if (!DownloadManager.offlineMode) {
                DownloadManager.getInstance().currentScreen.addCommand(new DialogButton("C\u00f9ng ca si\u0303", -52));
            }
            DownloadManager.getInstance().currentScreen.addCommand(new DialogButton("L\u1eddi ha\u0301t", -39));
            DownloadManager.getInstance().currentScreen.addCommand(new DialogButton("Mở playlist", -48));
            DownloadManager.getInstance().currentScreen.addCommand(new DialogButton("Tùy chỉnh", -128));
            DownloadManager.getInstance().currentScreen.addCommand(new DialogButton("Trang chủ", -126));

            DownloadManager.getInstance().currentScreen.setFocus(this.playlistView);
            DownloadManager.getInstance().currentScreen.repaint();
        }
        this.transition.start();
        component.setPreferredSize(new Viewport(component.getWidth(), component.getHeight()));
        component.getComponentForm().registerAnimated(new MenuTransitionListener(this, component, open));
    }

    /**
     * Only the open direction is public; closing happens through the -100 command in onEvent.
     */
    public final void openMenu()
    {
        showMenu(this.mainPanel, true);
    }

    /**
     * A command event supplies its own id; otherwise the source component's name is parsed as the
     * id, and a name that isn't a number leaves 0, which no case handles.
     */
    public final void onEvent(Event event)
    {
        DialogButton command = event.getCommand();
        int id = 0;
        if (command == null)
        {
            Component source = (Component)event.getSource();
            try
            {
                id = Integer.parseInt(source.getName());
            }
            catch (Exception e) {}
        }
        else
        {
            id = command.getId();
        }
        switch (id)
        {
            case 100:
                // Example: while playing (state 3) a press pauses and sets 5, and the STOPPED
                // event may then set 1; both count as paused, so the next press resumes. Loading
                // (2) or ended (4) fall to the default branch and pause.
                switch (this.state)
                {
                    case 1:
                    case 5:
                        setPlayIcon(false);
                        resumePlayback();
                        break;
                    default:
                        setPlayIcon(true);
                        pausePlayback();
                }
                break;
            case 104:
                DownloadManager.getInstance().showAddToPlaylistDialog();
                break;
            case 102:
                // Mirrors nextTrack, going backward: the switching flag drops presses until
                // startPlayback clears it. The 100 ms sleep runs on the caller's thread before
                // loadSong.
                if (!this.switching)
                {
                    this.switching = true;
                    Song song = selectSong(false);
                    try
                    {
                        Thread.sleep(100L);
                    }
                    catch (InterruptedException e)
                    {
                        e.printStackTrace();
                    }
                    if (song != null) {
                        loadSong(song.getId(), song.getLinkDownload(), song.getName(), song.getArtistName(), song.getArtistAvatar());
                    } else {
                        this.switching = false;
                    }
                }
                break;
            case 101:
                nextTrack();
                break;
            case 103:

                retryDownload();

                break;
            case -100:
                showMenu(this.mainPanel, false);
        }
    }


    /**
     * volumeShown is set before the dialog opens, and the screen width is used to place it.
     */
    public final void showVolumeScreen()
    {
        this.volumeShown = true;
        this.overlay = new VolumeScreen(this);
        this.overlay.show(Screen.getInstance().getWidth() / 2 - 40, Screen.getInstance().getWidth() / 2 - 40, 10, 10, true);
    }


    private void addIconButton(ItemContainer container, String label, Icon icon, int id)
    {
        container.add(new IconButtonListener(this, label, icon, id));
    }

    /**
     * Used by the next button and by END_OF_MEDIA when auto-next is on; returns at once while a
     * switch is in progress.
     */
    private void nextTrack()
    {
        if (this.switching) {
            return;
        }
        this.switching = true;
        Song song = selectSong(true);
        try
        {
            Thread.sleep(100L);
        }
        catch (InterruptedException e)
        {
            e.printStackTrace();
        }
        if (song != null) {
            loadSong(song.getId(), song.getLinkDownload(), song.getName(), song.getArtistName(), song.getArtistAvatar());
        } else {
            this.switching = false;
        }
    }

    /**
     * Builds and starts the player for the url and songId that loadSong stored, moving it through
     * realize, prefetch and start and writing a progress text to statusLabel before each step. Any
     * exception propagates to the caller with loaded still false and switching unchanged.
     */
    private void startPlayback() throws IOException, MediaException
    {
        this.playbackStarted = true;
        this.loaded = false;
        this.statusLabel.setText("Đang tải nhạc.5%");
        // An empty url fails before any player is made.
        if (this.url.equals("")) {
            throw new IOException();
        }
        this.playing = true;
        if (this.url.indexOf("file:///") != -1)
        {
            this.localFile = true;
        }
        else
        {
            this.localFile = false;
            // Escaped "&amp;" in the stored link becomes a plain "&" before the request is made.
            this.url = StringUtil.replace(this.url, "amp;", "");
            InputStream stream;
            if ((stream = Downloader.getInstance().open(this.url, false)) != null)
            {
                // Downloader.open is used only to learn the length: the stream is closed unread
                // and the content length is turned into kilobytes.
                this.fileSize = Downloader.getInstance().contentLength / 1024L;
                stream.close();
            }
            // estimate the length in seconds from the size in KB and the bitrate
            this.estimatedDuration = (this.fileSize * 8L / (this.bitrate == 1 ? 24 : 128));
            // Example: 4096 KB at 128 gives 4096*8/128 = 256 seconds, shown as "04:16"; with
            // fileSize still -1 the result is -8/128, which integer division makes 0.
            this.timeLabel.setText(formatTime(this.estimatedDuration, false));
            this.url = StringUtil.replace(this.url, "amp;", "");
        }
        // After the "amp;" cleanup, a remote link and a local path both go straight to
        // Manager.createPlayer.
        this.player = Manager.createPlayer(this.url);
        Logger.info("startPlayer ");

        this.resumeAfterStop = false;
        // The shared instance is registered, so playerUpdate receives this player's events.
        this.player.addPlayerListener(instance);

        this.statusLabel.setText("Đang tải nhạc..10%");
        this.player.realize();

        this.statusLabel.setText("Đang tải nhạc...15%");
        this.player.prefetch();

        this.statusLabel.setText("Đang tải nhạc....20%");

        // Volume is applied to the prefetched player before start, from the static level.
        setVolume(this.player, volume);
        // set before start: the "started" event may arrive at once and must not be overwritten
        this.statusLabel.setText("Đang tải nhạc....25%");
        this.player.start();
        this.mediaTime = 0L;

        MetaDataControl metaData;
        // Metadata changes labels only for ids containing "Local#". An empty title falls back to
        // the title label's text and an empty author to the artist label's; commas and "&amp;" in
        // the author become " ft. ".
        if ((metaData = (MetaDataControl)this.player.getControl("javax.microedition.media.control.MetaDataControl")) == null)
        {
            Logger.info("No Meta Information");
        }
        else
        {
            String text;
            if (this.songId.indexOf("Local#") != -1)
            {
                text = (metaData.getKeyValue("title") == null) || metaData.getKeyValue("title").equals("") ? this.titleLabel.getText() : metaData.getKeyValue("title");
                this.titleLabel.setText(text);
                // Titles wider than the content width less 70 scroll; shorter ones are reset and
                // stopped, the same rule loadSong applies.
                if (this.titleLabel.getTextWidth() > getContentWidth() - 70)
                {
                    this.titleLabel.setScrollMode(1);
                    this.titleLabel.startScroll(50L, true);
                }
                else
                {
                    this.titleLabel.setScrollPosition(0);
                    this.titleLabel.stopScroll();
                }
                if ((text = StringUtil.replace(metaData.getKeyValue("author"), "&amp;", " ft. ")).equals("")) {
                    text = this.artistLabel.getText();
                }
                text = StringUtil.replace(text, ",", " ft. ");
                this.artistLabel.setText(text);
            }
        }
        // switching is cleared only here, after start has returned.
        this.loaded = true;
        this.switching = false;
        this.spinner.setIcon(AppState.getInstance().icons[16].resize(60, 60));

        if (this.playbackThread == null)
        {
            this.playbackThread = new Thread(new PlaybackThread(this));
            this.playbackThread.start();
        }
    }

    /**
     * Local files are never retried. A remote song is retried only while the status shows the
     * error text written on ERROR, and the wait screen opens while a DownloadRetryThread runs.
     */
    private void retryDownload()
    {
        if (this.localFile) {
            return;
        }
        if (this.statusLabel.getText().indexOf("Lỗi") != -1)
        {
            new Thread(new DownloadRetryThread(this)).start();
            DownloadManager.getInstance().showWaitScreen(true);
        }
    }

    /**
     * Only asks FileStorage whether the id is registered; unlike hasLocalFile it does not check
     * the file on disk, and an exception counts as not downloaded.
     */
    public static boolean isDownloaded(String id)
    {
        try
        {
            if (FileStorage.getInstance().findIndex(id) != -1) {
                return true;
            }
            return false;
        }
        catch (Exception e) {}
        return false;
    }

    /**
     * Resets the screen for a song and hands the loading to a new SongLoaderThread; the player is
     * not touched here. It is synchronized on the instance, like selectSong, so the two cannot
     * interleave.
     */
    public final synchronized void loadSong(String songId, String url, String title, String artist, String path)
    {
        this.progressBar.setOn(false);
        // When currentIndex has run past the end, it is looked up again from DownloadManager's
        // current song.
        if (this.currentIndex >= this.playlist.size())
        {
            this.currentIndex = this.playlist.indexOf(DownloadManager.getInstance().currentSong, 0);
        }
        // Shown one-based: index 2 in a 10-song playlist reads "3/10".
        this.counterLabel.setText("" + (this.currentIndex + 1) + "/" + this.playlist.size());
        this.errorCount = 0;
        this.startTime = System.currentTimeMillis();
        this.songId = songId;
        this.url = url;
        artist.trim().equals("");
        this.title = title;
        this.titleLabel.setText(this.title);
        if (this.titleLabel.getTextWidth() > getContentWidth() - 70)
        {
            this.titleLabel.setScrollMode(1);
            this.titleLabel.startScroll(50L, true);
        }
        else
        {
            this.titleLabel.setScrollPosition(0);
            this.titleLabel.stopScroll();
        }
        // "&amp;" is replaced before commas, so "A&amp;B,C" becomes "A ft. B ft. C".
        String artistText = StringUtil.replace(StringUtil.replace(artist, "&amp;", " ft. "), ",", " ft. ");
        this.artistLabel.setText(artistText);
        this.statusLabel.setText("");
        this.seekBar.setText("00:00");
        this.timeLabel.setText("00:00");
        updateIcon((Button)this.controls.getComponentAt(2), AppState.getInstance().icons[10]);
        this.elapsed = 0L;
        // State 2 while loading, so the play button pauses rather than resumes until STARTED sets
        // 3.
        this.state = 2;
        this.spinner.setIcon(AppState.getInstance().icons[16].resize(60, 60));
        this.progressBar.setProgress((byte)0);


        // Each call starts a fresh loader thread; the field keeps only the latest one.
        this.loadThread = new Thread(new SongLoaderThread(this, songId));
        this.loadThread.start();
    }

    /**
     * Sets the current, normal and pressed images to the same icon, so the button shows it whether
     * pressed or not.
     */
    private static void updateIcon(Button button, Icon icon)
    {
        button.setIcon(icon);
        button.repaint();
        button.setNormalIcon(icon);
        button.setPressedIcon(icon);
    }

    private void pausePlayback()
    {
        this.playing = false;
        this.state = 5;
        // Only a started player is stopped. In any other state the method just marks
        // the player as paused (state 5).
        if ((this.player != null) && (this.player.getState() == Player.STARTED)) {
            try
            {
                if (this.localFile)
                {
                    this.player.stop();
                    this.playing = false;
                }
                else
                {
                    Logger.debug("************Paused");
                    this.player.stop();
                    this.playing = false;
                }
                this.player.getMediaTime();
            }
            catch (Exception e) {}
        }
    }

    /**
     * Returns without change once the status contains the end text that playerUpdate writes on
     * END_OF_MEDIA and, when online, on CLOSED; a finished song then needs loadSong or a switch.
     * Otherwise playing, the icon and state 3 are set first, even when there is no player to
     * start.
     */
    public final void resumePlayback() {
        if (this.statusLabel.getText().indexOf("Kết thúc") != -1) {
            return;
        }
        this.playing = true;
        setPlayIcon(false);
        this.state = 3;
        try
        {
            if (this.player == null) {
                return;
            }
            // A player left in the realized state cannot be restarted here, so it is rebuilt
            // from url.
            if (this.player.getState() == Player.REALIZED)
            {
                releasePlayer();
                startPlayback();
                return;
            }
            if (!this.localFile)
            {
                Logger.debug("Online");

                this.playing = true;
                this.player.start();
            }
            else
            {
                Logger.debug("Offline");

                this.playing = true;
                this.player.start();
            }
        }
        catch (Exception e)
        {
            Logger.info(new StringBuffer().append("resume ").append(e).toString());
        }
        catch (OutOfMemoryError e)
        {
            System.gc();
        }
    }

    /**
     * A closed player is checked as well as null so the control is not asked for on a player that
     * is not usable. If VolumeControl is not supported, the result is null and the call throws.
     */
    public static void setVolume(Player player, int level)
    {
        if ((player == null) || (player.getState() == Player.CLOSED)) {
            return;
        }
        ((VolumeControl)player.getControl("VolumeControl")).setLevel(level);
    }

    /**
     * Only drops the reference; unlike releasePlayer, the player is not stopped or closed.
     */
    final void clearPlayer()
    {
        this.player = null;
    }

    /**
     * Walks the player down through the MMAPI states: started to stop, prefetched to
     * deallocate, then realized or unrealized to close. The field is always cleared,
     * even when the player was null.
     */
    final void releasePlayer() throws MediaException
    {
        if (this.player != null)
        {
            if (this.player.getState() == Player.STARTED)
            {
                this.player.stop();
            }
            if (this.player.getState() == Player.PREFETCHED)
            {
                this.player.deallocate();
            }
            if ((this.player.getState() == Player.REALIZED) || (this.player.getState() == Player.UNREALIZED))
            {
                this.player.close();
            }
            this.player.close();
        }
        this.player = null;
        System.gc();
    }

    /**
     * Called by the player for each event. Each event is tested on its own, and the state and
     * status text set here are what onEvent, isReady, hasError and resumePlayback read later.
     */
    public final void playerUpdate(Player eventPlayer, String event, Object eventData)
    {
        // Playback resumes after the device returns only when DEVICE_UNAVAILABLE paused a song
        // that was actually playing, as pausedByDevice records.
        if ((event.equals(PlayerListener.DEVICE_AVAILABLE)) && (this.deviceUnavailable))
        {
            this.deviceUnavailable = false;
            if (this.pausedByDevice)
            {
                this.statusLabel.setText("Phát nhạc");
                resumePlayback();
            }
        }
        if (event.equals(PlayerListener.DEVICE_UNAVAILABLE))
        {
            setPlayIcon(true);
            this.deviceUnavailable = true;
            this.statusLabel.setText("Tạm dừng");
            this.pausedByDevice = false;
            if (this.playing)
            {
                this.pausedByDevice = true;
                pausePlayback();
            }
        }
        if (event.equals("bufferingStarted"))
        {
            this.statusLabel.setText("Đang tải...");
            Logger.debug("Status: loading");
        }
        // The event data is a Long, and its raw value is written into the status text without
        // formatting.
        if (event.equals(PlayerListener.DURATION_UPDATED))
        {
            Long length = (Long)eventData;
            Logger.debug(new StringBuffer().append("Update ").append(length.longValue()).toString());
            this.statusLabel.setText("Trạng thái: " + length.longValue());
        }
        // Example: pausePlayback sets state 5, and the stop it issues then brings this event,
        // which sets 1 and the paused text; the play button treats both states as resumable.
        if (event == PlayerListener.STOPPED)
        {
            this.statusLabel.setText("Tạm dừng");
            if (this.resumeAfterStop)
            {
                resumePlayback();
                this.resumeAfterStop = false;
            }
            this.state = 1;
        }
        if (event == PlayerListener.STARTED)
        {
            this.statusLabel.setText("Phát nhạc");
            this.state = 3;
        }
        // At the end of a song there are three paths. With auto-switch on, the next track plays.
        // With repeat on (repeatOne 1), the same song is rebuilt. Otherwise the player is
        // released.
        if (event == PlayerListener.END_OF_MEDIA)
        {
            this.statusLabel.setText("Kết thúc !!!");
            this.state = 4;
            // Auto-next is checked before repeat, so with both on the playlist advances.
            if (DownloadManager.autoNext == 1)
            {
                this.statusLabel.setText("\u0110ang chuy\u1ec3n b\u00e0i...");
                nextTrack();
            }
            else if (DownloadManager.repeatOne == 1) {
                try
                {
                    releasePlayer();
                }
                catch (MediaException e) {}
                // The repeat path restarts from the same url and swallows any failure, leaving
                // state 4 and the end text.
                try
                {
                    startPlayback();
                }
                catch (Exception e) {}
            } else {
                try
                {
                    releasePlayer();
                }
                catch (MediaException e) {}
                this.player = null;
            }
        }
        // CLOSED can also follow this class's own releasePlayer, on end or error, so its text may
        // replace the one just set.
        if (event == PlayerListener.CLOSED) {
            if (DownloadManager.offlineMode)
            {
                this.timeLabel.setText("00:00");
                this.statusLabel.setText("Bài hát này chưa được tải về");
            }
            else
            {
                this.statusLabel.setText("Kết thúc...");
            }
            this.state = 4;
            Logger.debug("Closed");
        }
        if (event == PlayerListener.ERROR)
        {
            // This is the text that hasError and retryDownload look for.
            this.statusLabel.setText("Lỗi kết nối. Hãy thử lại sau...");
            try
            {
                releasePlayer();
            }
            catch (MediaException e) {}
            this.player = null;
            this.state = 4;
            Logger.debug("Error");
        }
    }

    /**
     * Package-level static accessors let the helper classes built here, such as the loader, retry
     * and playback threads, reach private state through a MusicPlayer reference.
     */
    static ItemContainer getControls(MusicPlayer mp) {
        return mp.controls;
    }

    static LabelItem getStatusLabel(MusicPlayer mp) {
        return mp.statusLabel;
    }

    static Player getPlayer(MusicPlayer mp) {
        return mp.player;
    }

    static String getSongId(MusicPlayer mp) {
        return mp.songId;
    }

    static String getUrl(MusicPlayer mp) {
        return mp.url;
    }

    /**
     * Returns the url just stored.
     */
    static String setUrl(MusicPlayer mp, String url) {
        return mp.url = url;
    }

    static boolean isLoaded(MusicPlayer mp) {
        return mp.loaded;
    }

    static Object getLock(MusicPlayer mp) {
        return mp.lock;
    }

    /**
     * Lets helpers run startPlayback; its exceptions reach the caller.
     */
    static void triggerStartPlayback(MusicPlayer mp) throws IOException, MediaException {
        mp.startPlayback();
    }
}
