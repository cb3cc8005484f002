/*
 * Reacts to an event by syncing the auto-off controls and the player's timer with the checkbox
 * state, and clears the schedule when the box is unchecked.
 */
package unnamed;

/**
 * Keeps the auto-off wheels and the button enabled, visible and focusable only while the checkbox
 * is checked.
 */
final class SettingsSyncListener implements ActionListener {
    private final ChoiceItem hourChoice;
    private final CheckBoxItem timerBox;
    private final ChoiceItem minuteChoice;
    private final Button setTimerButton;
    private final DownloadManager controller;

    SettingsSyncListener(DownloadManager controller, ChoiceItem hourChoice,
                         CheckBoxItem timerBox, ChoiceItem minuteChoice, Button setTimerButton) {
        this.controller = controller;
        this.hourChoice = hourChoice;
        this.timerBox = timerBox;
        this.minuteChoice = minuteChoice;
        this.setTimerButton = setTimerButton;
    }

    public final void onEvent(Event event) {
        // Runs on any event source, not just the checkbox.
        this.hourChoice.setEnabled(this.timerBox.isChecked());
        this.minuteChoice.setEnabled(this.timerBox.isChecked());
        this.setTimerButton.setEnabled(this.timerBox.isChecked());
        MusicPlayer.getInstance().toggleTimer(this.timerBox.isChecked());
        this.setTimerButton.setVisible(this.timerBox.isChecked());
        this.setTimerButton.setFocusable(this.timerBox.isChecked());
        if (!this.timerBox.isChecked()) {
            // The -1 targets can never match ShutdownScheduler's test, where the hour is
            // selectedIndex + 1 (at least 1) and the minute at least 0, so the next schedule is
            // computed fresh rather than reported.
            DownloadManager.autoSleep = -1;
            this.controller.lastTime = 0L;
            this.controller.autoOffItem.setText("Tự động tắt");
            DownloadManager.targetHour = -1;
            DownloadManager.targetMinute = -1;
        }
    }
}
