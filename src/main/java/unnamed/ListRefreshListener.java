/*
 * When the record store cache reports a change, reapplies the text input's current filter to the
 * song adapter, hands the adapter to the playlist manager and revalidates it.
 */
package unnamed;

final class ListRefreshListener
implements RecordStoreCacheListener {

    private final DownloadManager owner;

    ListRefreshListener(DownloadManager owner) {
        this.owner = owner;
    }

    @Override
    public final void handle(int position, int currentPage) {
        this.owner.songAdapter.setFilter(this.owner.textInput.getText());
        DownloadManager.getPlaylistManager(this.owner).setAdapter(this.owner.songAdapter);
        DownloadManager.getPlaylistManager(this.owner).revalidate();
    }
}
