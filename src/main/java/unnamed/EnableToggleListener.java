/*
 * Mirrors the shuffle check box into its label, the manager's static shuffleMode (1 on, 0 off) and
 * the player's shuffle.
 */
package unnamed;

final class EnableToggleListener implements ActionListener {
    private final CheckBoxItem shuffleBox;

    EnableToggleListener(DownloadManager downloadManager, CheckBoxItem shuffleBox) {
        this.shuffleBox = shuffleBox;
    }

    public final void onEvent(Event event) {
        // Events from other sources are ignored; the box's state at event time decides the branch.
        if (event.getSource() == this.shuffleBox) {
            if (this.shuffleBox.isChecked()) {
                this.shuffleBox.setChecked(true);
                this.shuffleBox.setText("  Bật");
                DownloadManager.shuffleMode = 1;
                MusicPlayer.getInstance().toggleShuffle(true);
            } else {
                this.shuffleBox.setChecked(false);
                this.shuffleBox.setText("  Tắt");
                DownloadManager.shuffleMode = 0;
                MusicPlayer.getInstance().toggleShuffle(false);
            }
        }
    }
}
