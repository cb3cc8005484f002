/*
 * Selects high music quality when the high box is clicked, unchecking the low box.
 */
package unnamed;

final class HighQualityListener implements ActionListener {
    private final CheckBoxItem highButton;
    private final CheckBoxItem lowButton;
    private final DownloadManager controller;

    HighQualityListener(DownloadManager controller, CheckBoxItem highButton, CheckBoxItem lowButton) {
        this.controller = controller;
        this.highButton = highButton;
        this.lowButton = lowButton;
    }

    public final void onEvent(Event event) {
        if (event.getSource() == this.highButton) {
            // Both states are forced whatever the click's own flip did, so one of the pair stays
            // checked, like a radio group.
            this.highButton.setChecked(true);
            this.lowButton.setChecked(false);
            DownloadManager.musicQuality = 2;
            // Quality 2 discards the lists held by the manager: playlist, chart, topic and search
            // results are set to null and currentSongId is blanked.
            DownloadManager.setPlaylistSongs(this.controller, null);
            DownloadManager.clearChartSongs(this.controller, null);
            DownloadManager.clearTopicSongs(this.controller, null);
            DownloadManager.clearSearchResults(this.controller, null);
            this.controller.currentSongId = "";
            Logger.log(new StringBuffer().append("QUALITY_MUSIC CHANGE TO HIGH = ").append(String.valueOf(DownloadManager.musicQuality)).toString());
        }
    }
}
