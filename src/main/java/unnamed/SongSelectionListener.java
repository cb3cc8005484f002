/*
 * Reacts to the download-selection dialog by collecting the checked songs, reopening the dialog
 * with the selection toggled, or closing it, and keeps controller.allSelected in step with those
 * actions.
 */
package unnamed;

/**
 * Handles the song selection dialog: -77 downloads the checked songs, -79 toggles allSelected and
 * reshows the dialog, -78 closes it.
 */
final class SongSelectionListener implements ActionListener {

    private final DownloadManager controller;
    private final ItemContainer checkList;
    private final BackgroundTask songs;
    private final PlaylistEntry playlist;

    SongSelectionListener(DownloadManager controller, ItemContainer checkList, BackgroundTask songs,
                    PlaylistEntry playlist) {
        this.controller = controller;
        this.checkList = checkList;
        this.songs = songs;
        this.playlist = playlist;
    }

    @Override
    public final void onEvent(Event event) {
        if (event.getCommand().getId() == -77) {
            // allSelected goes back to true after a download, so a later dialog starts from that
            // state.
            controller.allSelected = true;
            BackgroundTask set = new BackgroundTask();
            CheckBoxItem checkBox = null;
            // The check box at index i matches songs entry i, so both lists must keep the
            // same order.
            for (int i = 0; i < this.checkList.getComponentCount(); ++i) {
                checkBox = (CheckBoxItem)this.checkList.getComponentAt(i);
                if (!checkBox.isChecked()) continue;
                set.add(this.songs.elementAt(i));
            }
            controller.closeDialogAfter(100);
            // Checked songs go to syncPlaylist in list order; when none are checked, only a
            // message appears.
            if (!set.isEmpty()) {
                controller.syncPlaylist(set, false, this.playlist);
                return;
            }
            controller.showMessage("Không có bài hát nào được chọn để tải về.");
            return;
        }
        if (event.getCommand().getId() == -79) {
            // Reopening through showDownloadSongs rebuilds the dialog from the same songs and
            // playlist, now with the flipped allSelected.
            controller.allSelected = !controller.allSelected;
            controller.closeDialogAfter(100);
            DownloadManager.showDownloadSongs(this.controller, this.songs, this.playlist);
            return;
        }
        if (event.getCommand().getId() == -78) {
            // Closing also resets allSelected to true, as a download does.
            controller.allSelected = true;
            Logger.debug("Closed");
            controller.closeDialogAfter(0);
            return;
        }
    }
}
