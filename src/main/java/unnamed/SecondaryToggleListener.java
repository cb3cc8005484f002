package unnamed;

/**
 * Mirror of MutualToggleListener: turning repeat-all on clears repeat-one.
 */
final class SecondaryToggleListener implements ActionListener {
    private final CheckBoxItem repeatAllBox;
    private final CheckBoxItem repeatOneBox;

    SecondaryToggleListener(DownloadManager downloadManager, CheckBoxItem repeatAllBox, CheckBoxItem repeatOneBox) {
        this.repeatAllBox = repeatAllBox;
        this.repeatOneBox = repeatOneBox;
    }

    public final void onEvent(Event event) {
        if (event.getSource() == this.repeatAllBox) {
            if (this.repeatAllBox.isChecked()) {
                this.repeatAllBox.setChecked(true);
                this.repeatAllBox.setText("  Bật");
                DownloadManager.autoNext = 1;
                this.repeatOneBox.setChecked(false);
                this.repeatOneBox.setText("  Tắt");
                DownloadManager.repeatOne = 0;
                MusicPlayer.getInstance().toggleRepeat(false);
                return;
            }
            // Turning repeat-all off does not call toggleRepeat.
            this.repeatAllBox.setChecked(false);
            this.repeatAllBox.setText("  Tắt");
            DownloadManager.autoNext = 0;
        }
    }
}
