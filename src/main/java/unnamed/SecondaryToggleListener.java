/*
 * Applies the auto-next check box: turning it on clears repeat-one in the other box, in the
 * manager flag and in the player.
 */
package unnamed;

final class SecondaryToggleListener implements ActionListener {
    private final CheckBoxItem autoNextBox;
    private final CheckBoxItem repeatOneBox;

    SecondaryToggleListener(DownloadManager downloadManager, CheckBoxItem autoNextBox, CheckBoxItem repeatOneBox) {
        this.autoNextBox = autoNextBox;
        this.repeatOneBox = repeatOneBox;
    }

    public final void onEvent(Event event) {
        if (event.getSource() == this.autoNextBox) {
            if (this.autoNextBox.isChecked()) {
                this.autoNextBox.setChecked(true);
                this.autoNextBox.setText("  Bật");
                DownloadManager.autoNext = 1;
                // Same pairing as the repeat-one listener, seen from the other side.
                this.repeatOneBox.setChecked(false);
                this.repeatOneBox.setText("  Tắt");
                DownloadManager.repeatOne = 0;
                MusicPlayer.getInstance().toggleRepeat(false);
                return;
            }
            // Switching auto-next off changes nothing about repeat-one and makes no player call.
            this.autoNextBox.setChecked(false);
            this.autoNextBox.setText("  Tắt");
            DownloadManager.autoNext = 0;
        }
    }
}
