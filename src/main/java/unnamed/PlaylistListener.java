/*
 * On a new row index, takes that Song from the player's queue, makes it current in both the player
 * and DownloadManager, then loads it by id, link, name and artist.
 */
package unnamed;

/**
 * Play queue list: the chosen row starts that song.
 */
final class PlaylistListener implements ValueListener {
    private final MusicPlayer player;

    PlaylistListener(MusicPlayer player) {
        this.player = player;
    }

    public void onValueChanged(int oldValue, int newValue) {
        // newValue must lie inside the playlist, or elementAt throws.
        Song song = (Song) player.playlist.elementAt(newValue);
        player.currentIndex = newValue;
        DownloadManager.getInstance().currentSong = song;
        DownloadManager.getInstance().currentSongId = song.getId();
        player.loadSong(song.getId(), song.getLinkDownload(), song.getName(), song.getArtistName(), song.getArtistAvatar());
    }
}
