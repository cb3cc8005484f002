package unnamed;

/**
 * Turning repeat-one on also turns the repeat-all checkbox off, so at most one repeat mode is set.
 */
final class MutualToggleListener implements ActionListener {
    private final CheckBoxItem firstToggle;
    private final CheckBoxItem secondToggle;

    MutualToggleListener(DownloadManager downloadManager, CheckBoxItem checkBoxItem, CheckBoxItem checkBoxItem2) {
        this.firstToggle = checkBoxItem;
        this.secondToggle = checkBoxItem2;
    }

    public final void onEvent(Event event) {
        if (event.getSource() == this.firstToggle) {
            // The checkbox has already flipped its own state before this listener runs.
            if (this.firstToggle.isChecked()) {
                this.firstToggle.setChecked(true);
                this.firstToggle.setText("  Bật");
                DownloadManager.repeatOne = 1;
                this.secondToggle.setChecked(false);
                this.secondToggle.setText("  Tắt");
                DownloadManager.repeatAll = 0;
                MusicPlayer.getInstance().toggleRepeat(true);
                return;
            }
            this.firstToggle.setChecked(false);
            this.firstToggle.setText("  Tắt");
            DownloadManager.repeatOne = 0;
            MusicPlayer.getInstance().toggleRepeat(false);
        }
    }
}
