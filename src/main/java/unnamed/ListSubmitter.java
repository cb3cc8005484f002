/*
 * Fills a playlist component with the items of a finished background task. submit detaches that
 * component and any other playlist component from the form, marks it dirty, then picks a renderer
 * and an item type from listType and adds each item in order. Focus is restored through the
 * download manager afterwards. The getInstance singleton is not used by submit, which is static.
 */
package unnamed;

public final class ListSubmitter {
    private static ListSubmitter instance = null;

    /**
     * Created lazily on the first call.
     */
    public static ListSubmitter getInstance() {
        if (instance == null) {
            instance = new ListSubmitter();
        }
        return instance;
    }

    /**
     * Returns false, and leaves the component untouched, when there is no task or no component,
     * or the task is empty.
     */
    public static boolean submit(byte listType, BackgroundTask items, PlaylistManager playlistManager, ScreenForm screenForm) {
        if (items == null || playlistManager == null) {
            return false;
        }
        if (items.isEmpty()) {
            return false;
        }
        // A null screenForm is allowed: both removals are skipped and only the fill runs.
        if (playlistManager != null && screenForm != null && screenForm.contains(playlistManager)) {
            screenForm.removeComponent(playlistManager);
        }
        // Each fill brings a new component: the list shown before goes too.
        for (int i = screenForm == null ? -1 : screenForm.getComponentCount() - 1; i >= 0; i--)
            if (screenForm.getComponentAt(i) instanceof PlaylistManager)
                screenForm.removeComponent(screenForm.getComponentAt(i));
        playlistManager.setDirty(true);
        // listType codes: -7 menu entries, -6 and 6 songs, 0 chart entries, 1 singers, 2 tracks, 3
        // and 5 playlist entries with different renderers, 4 topic entries; any other code adds
        // nothing yet still returns true.
        switch (listType) {
            case -7:
                // In every case, a wrong item type throws ClassCastException midway: the items
                // added so far stay, the error is logged and submit still returns true.
                try {
                    playlistManager.setRenderer(new CenterLayoutPanel());
                    for (int i = 0; i < items.size(); i++) {
                        playlistManager.addItem((MenuEntry) items.elementAt(i));
                    }
                } catch (Exception exception) {
                    Logger.log(new StringBuffer().append("").append(exception.getMessage()).toString());
                }
                break;
            case -6:
                try {
                    playlistManager.setRenderer(new DefaultRenderer());
                    for (int i = 0; i < items.size(); i++) {
                        Song song = (Song) items.elementAt(i);
                        // The Song objects in the task are changed in place, names decoded and
                        // download links blanked, so submitting the same task again decodes their
                        // names a second time.
                        song.setName(FileStorage.decodeText(song.getName()));
                        song.setLinkDownload("");
                        playlistManager.addItem(song);
                    }
                } catch (Exception exception) {
                    Logger.log(new StringBuffer().append("").append(exception.getMessage()).toString());
                }
                break;
            case 0:
                try {
                    playlistManager.setRenderer(new ChartEntryRenderer());
                    for (int i = 0; i < items.size(); i++) {
                        playlistManager.addItem((ChartEntry) items.elementAt(i));
                    }
                } catch (Exception exception) {
                    Logger.log(new StringBuffer().append("").append(exception.getMessage()).toString());
                }
                break;
            case 1:
                try {
                    playlistManager.setRenderer(new SingerRenderer());
                    for (int i = 0; i < items.size(); i++) {
                        playlistManager.addItem((Singer) items.elementAt(i));
                    }
                } catch (Exception exception) {
                    // Only this case and case 4 put a prefix before the logged message; the others
                    // log the exception message alone.
                    Logger.log(new StringBuffer().append("addSignerList").append(exception.getMessage()).toString());
                }
                break;
            case 2:
                try {
                    playlistManager.setRenderer(new TrackInfoRenderer());
                    for (int i = 0; i < items.size(); i++) {
                        playlistManager.addItem((TrackInfo) items.elementAt(i));
                    }
                } catch (Exception exception) {
                    Logger.log(new StringBuffer().append("").append(exception.getMessage()).toString());
                }
                break;
            case 3:
                try {
                    // AuthorInfoScreen is the renderer here, while case 5 uses PlaylistItemScreen
                    // for the same item type.
                    playlistManager.setRenderer(new AuthorInfoScreen());
                    for (int i = 0; i < items.size(); i++) {
                        playlistManager.addItem((PlaylistEntry) items.elementAt(i));
                    }
                } catch (Exception exception) {
                    Logger.log(new StringBuffer().append("").append(exception.getMessage()).toString());
                }
                break;
            case 4:
                try {
                    playlistManager.setRenderer(new TopicEntryRenderer());
                    for (int i = 0; i < items.size(); i++) {
                        playlistManager.addItem((TopicEntry) items.elementAt(i));
                    }
                } catch (Exception exception) {
                    Logger.log(new StringBuffer().append("error").append(exception.getMessage()).toString());
                }
                break;
            case 5:
                try {
                    playlistManager.setRenderer(new PlaylistItemScreen());
                    for (int i = 0; i < items.size(); i++) {
                        playlistManager.addItem((PlaylistEntry) items.elementAt(i));
                    }
                } catch (Exception exception) {
                    Logger.log(new StringBuffer().append("").append(exception.getMessage()).toString());
                }
                break;
            case 6:
                // Same renderer and item type as -6, but songs are added as they come, without
                // decoding names or clearing links.
                try {
                    playlistManager.setRenderer(new DefaultRenderer());
                    for (int i = 0; i < items.size(); i++) {
                        playlistManager.addItem((Song) items.elementAt(i));
                    }
                } catch (Exception exception) {
                    Logger.log(new StringBuffer().append("").append(exception.getMessage()).toString());
                }
                break;
            default:
                break;
        }
        // Runs for every listType, unknown ones included.
        DownloadManager.getInstance().restoreFocus();
        return true;
    }
}
