package unnamed;

final class EnableToggleListener implements ActionListener {
    private final CheckBoxItem toggleBox;

    EnableToggleListener(DownloadManager downloadManager, CheckBoxItem checkBoxItem) {
        this.toggleBox = checkBoxItem;
    }

    /**
     * Only events from its own checkbox are handled. The shuffle flag is stored as 1 or 0.
     */
    public final void onEvent(Event event) {
        if (event.getSource() == this.toggleBox) {
            if (this.toggleBox.isChecked()) {
                this.toggleBox.setChecked(true);
                this.toggleBox.setText("  Bật");
                DownloadManager.errorCode = 1;
                MusicPlayer.getInstance().toggleShuffle(true);
            } else {
                this.toggleBox.setChecked(false);
                this.toggleBox.setText("  Tắt");
                DownloadManager.errorCode = 0;
                MusicPlayer.getInstance().toggleShuffle(false);
            }
        }
    }
}
