/*
 * Selects low music quality when the low box is clicked, unchecking the high box.
 */
package unnamed;

final class LowQualityListener implements ActionListener {
    private final CheckBoxItem lowButton;
    private final CheckBoxItem highButton;
    private final DownloadManager controller;

    LowQualityListener(DownloadManager controller, CheckBoxItem lowButton, CheckBoxItem highButton) {
        this.controller = controller;
        this.lowButton = lowButton;
        this.highButton = highButton;
    }

    public final void onEvent(Event event) {
        if (event.getSource() == this.lowButton) {
            // Forced states keep one of the two boxes checked, whatever the click itself did.
            this.lowButton.setChecked(true);
            this.highButton.setChecked(false);
            DownloadManager.musicQuality = 1;
            // As with high quality, switching to 1 sets the manager's playlist, chart, topic and
            // search lists to null and blanks currentSongId, so no list is kept across a quality
            // change.
            DownloadManager.setPlaylistSongs(this.controller, null);
            DownloadManager.clearChartSongs(this.controller, null);
            DownloadManager.clearTopicSongs(this.controller, null);
            DownloadManager.clearSearchResults(this.controller, null);
            this.controller.currentSongId = "";
            Logger.log(new StringBuffer().append("QUALITY_MUSIC CHANGE TO LOW = ").append(String.valueOf(DownloadManager.musicQuality)).toString());
        }
    }
}
