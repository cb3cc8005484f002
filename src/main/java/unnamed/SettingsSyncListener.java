package unnamed;

/**
 * Keeps the auto-off wheels and the button enabled, visible and focusable only while the checkbox
 * is checked.
 */
final class SettingsSyncListener implements ActionListener {
    private final ChoiceItem firstView;
    private final CheckBoxItem toggleBox;
    private final ChoiceItem secondView;
    private final Button itemView;
    private final DownloadManager controller;

    SettingsSyncListener(DownloadManager downloadManager, ChoiceItem choiceItem,
                         CheckBoxItem checkBoxItem, ChoiceItem choiceItem2, Button button) {
        this.controller = downloadManager;
        this.firstView = choiceItem;
        this.toggleBox = checkBoxItem;
        this.secondView = choiceItem2;
        this.itemView = button;
    }

    public final void onEvent(Event event) {
        this.firstView.setEnabled(this.toggleBox.isChecked());
        this.secondView.setEnabled(this.toggleBox.isChecked());
        this.itemView.setEnabled(this.toggleBox.isChecked());
        MusicPlayer.getInstance().toggleTimer(this.toggleBox.isChecked());
        this.itemView.setVisible(this.toggleBox.isChecked());
        this.itemView.setFocusable(this.toggleBox.isChecked());
        // Unchecking clears the countdown and the target to -1, so the next schedule cannot match
        // the same-time check in ShutdownScheduler.
        if (!this.toggleBox.isChecked()) {
            DownloadManager.autoSleep = -1;
            this.controller.lastTime = 0L;
            this.controller.autoOffItem.setText("Tự động tắt");
            DownloadManager.targetHour = -1;
            DownloadManager.targetMinute = -1;
        }
    }
}
