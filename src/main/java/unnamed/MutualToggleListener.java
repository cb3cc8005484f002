/*
 * Applies the repeat-one check box: turning it on also turns auto-next off, so the two modes are
 * not on together.
 */
package unnamed;

final class MutualToggleListener implements ActionListener {
    private final CheckBoxItem repeatOneBox;
    private final CheckBoxItem autoNextBox;

    MutualToggleListener(DownloadManager downloadManager, CheckBoxItem repeatOneBox, CheckBoxItem autoNextBox) {
        this.repeatOneBox = repeatOneBox;
        this.autoNextBox = autoNextBox;
    }

    public final void onEvent(Event event) {
        if (event.getSource() == this.repeatOneBox) {
            if (this.repeatOneBox.isChecked()) {
                this.repeatOneBox.setChecked(true);
                this.repeatOneBox.setText("  Bật");
                DownloadManager.repeatOne = 1;
                // The other box, its label and the autoNext flag are cleared together so they stay
                // in step.
                this.autoNextBox.setChecked(false);
                this.autoNextBox.setText("  Tắt");
                DownloadManager.autoNext = 0;
                MusicPlayer.getInstance().toggleRepeat(true);
                return;
            }
            // Switching repeat-one off leaves auto-next as it was.
            this.repeatOneBox.setChecked(false);
            this.repeatOneBox.setText("  Tắt");
            DownloadManager.repeatOne = 0;
            MusicPlayer.getInstance().toggleRepeat(false);
        }
    }
}
