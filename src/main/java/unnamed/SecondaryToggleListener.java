package unnamed;

/**
 * Mirror of MutualToggleListener: turning repeat-all on clears repeat-one.
 */
final class SecondaryToggleListener implements ActionListener {
    private final CheckBoxItem firstToggle;
    private final CheckBoxItem secondToggle;

    SecondaryToggleListener(DownloadManager downloadManager, CheckBoxItem checkBoxItem, CheckBoxItem checkBoxItem2) {
        this.firstToggle = checkBoxItem;
        this.secondToggle = checkBoxItem2;
    }

    public final void onEvent(Event event) {
        if (event.getSource() == this.firstToggle) {
            if (this.firstToggle.isChecked()) {
                this.firstToggle.setChecked(true);
                this.firstToggle.setText("  Bật");
                DownloadManager.repeatAll = 1;
                this.secondToggle.setChecked(false);
                this.secondToggle.setText("  Tắt");
                DownloadManager.repeatOne = 0;
                MusicPlayer.getInstance().toggleRepeat(false);
                return;
            }
            // Turning repeat-all off does not call toggleRepeat.
            this.firstToggle.setChecked(false);
            this.firstToggle.setText("  Tắt");
            DownloadManager.repeatAll = 0;
        }
    }
}
