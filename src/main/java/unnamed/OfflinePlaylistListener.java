/*
 * Starts an OfflinePlaylistThread for the song selected in the playlist manager, after recording
 * its index on the controller and scheduling the dialog to close.
 */
package unnamed;

/**
 * Adds songs to the offline playlist in a background thread. The addingToPlaylist flag lets only one run
 * start.
 */
final class OfflinePlaylistListener implements ActionListener {

    private final DownloadManager controller;
    private final PlaylistManager songs;

    OfflinePlaylistListener(DownloadManager controller, PlaylistManager songs) {
        this.controller = controller;
        this.songs = songs;
    }

    @Override
    public final void onEvent(Event event) {
        // While a run is under way, further events return here without effect.
        if (controller.addingToPlaylist) {
            return;
        }
        controller.addingToPlaylist = true;
        controller.playlistIndex = this.songs.getSelectedIndex();
        Logger.info(new StringBuffer().append("").append(controller.playlistIndex).toString());
        Logger.info("Playlist offline");
        controller.closeDialogAfter(100);
        try {
            // The thread is handed this listener rather than the controller; ownerOf returns the
            // controller from it.
            OfflinePlaylistThread thread = new OfflinePlaylistThread(this);
            thread.start();
            // The message appears as soon as the thread starts, before the thread has added
            // anything.
            controller.showMessage("Bài hát đã được đưa vào playlist offline của bạn.");
        }
        catch (OutOfMemoryError e) {
            System.gc();
        }
    }

    static DownloadManager ownerOf(OfflinePlaylistListener listener) {
        return listener.controller;
    }
}
