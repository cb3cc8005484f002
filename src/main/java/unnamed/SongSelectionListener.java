package unnamed;

/**
 * Handles the song selection dialog: -77 downloads the checked songs, -79 toggles canSeek and
 * reshows the dialog, -78 closes it.
 */
final class SongSelectionListener implements ActionListener {

    private final DownloadManager controller;
    private final ItemContainer playlist;
    private final BackgroundTask songIds;
    private final PlaylistEntry callback;

    SongSelectionListener(DownloadManager controller, ItemContainer playlist, BackgroundTask songIds,
                    PlaylistEntry callback) {
        this.controller = controller;
        this.playlist = playlist;
        this.songIds = songIds;
        this.callback = callback;
    }

    @Override
    public final void onEvent(Event event) {
        if (event.getCommand().getId() == -77) {
            controller.canSeek = true;
            BackgroundTask set = new BackgroundTask();
            CheckBoxItem checkIcon = null;
            // The playlist item at index i matches songIds entry i, so both lists must keep the
            // same order.
            for (int i = 0; i < this.playlist.getComponentCount(); ++i) {
                // Every item is assumed to be a CheckBoxItem; any other type throws
                // ClassCastException.
                checkIcon = (CheckBoxItem)this.playlist.getComponentAt(i);
                if (!checkIcon.isChecked()) continue;
                set.add(this.songIds.elementAt(i));
            }
            controller.closeDialogAfter(100);
            // An empty selection shows a message instead of starting a sync.
            if (!set.isEmpty()) {
                controller.syncPlaylist(set, false, this.callback);
                return;
            }
            controller.showMessage("Không có bài hát nào được chọn để tải về.");
            return;
        }
        if (event.getCommand().getId() == -79) {
            controller.canSeek = !controller.canSeek;
            controller.closeDialogAfter(100);
            DownloadManager.handlePlaylistEvent(this.controller, this.songIds, this.callback);
            return;
        }
        if (event.getCommand().getId() == -78) {
            controller.canSeek = true;
            Logger.debug("Closed");
            controller.closeDialogAfter(0);
            return;
        }
    }
}
