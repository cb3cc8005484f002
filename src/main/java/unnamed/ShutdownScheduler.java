/*
 * Schedules the auto-off when its button fires: it reads the hour and minute wheels, works out how
 * long remains until that clock time from the calendar, stores the delay in seconds in
 * DownloadManager.autoSleep and starts the sleep worker once. Choosing the time already set only
 * reports the time left.
 */
package unnamed;

import java.util.Calendar;

/**
 * Handles the countdown timer logic and launches the auto-sleep worker.
 */
final class ShutdownScheduler implements ActionListener {
    private final ChoiceItem hourWheel;
    private final ChoiceItem minuteWheel;
    private final Calendar calendar;
    private final DownloadManager downloadManager;

    ShutdownScheduler(DownloadManager downloadManager, ChoiceItem hourWheel,
                      ChoiceItem minuteWheel, Calendar calendar) {
        this.downloadManager = downloadManager;
        this.hourWheel = hourWheel;
        this.minuteWheel = minuteWheel;
        this.calendar = calendar;
    }

    public final void onEvent(Event event) {
        // Hour wheel index 0 is hour 1, so the indexes map to hours 1 to 24.
        if (hourWheel.getSelectedIndex() + 1 == DownloadManager.targetHour && minuteWheel.getSelectedIndex() == DownloadManager.targetMinute) {
            // Same target as before: report autoSleep minus lastTime instead of restarting the
            // count.
            long remaining = DownloadManager.autoSleep - this.downloadManager.lastTime;
            this.downloadManager.showMessage(new StringBuffer().append("Chương trình sẽ tự động ngừng sau ").append(MusicPlayer.formatTime(remaining, true)).append(" nữa.").toString());
            return;
        }
        // A new target restarts the elapsed count at zero.
        this.downloadManager.lastTime = 0L;
        DownloadManager.targetHour = hourWheel.getSelectedIndex() + 1;
        DownloadManager.targetMinute = minuteWheel.getSelectedIndex();
        Logger.debug(new StringBuffer().append("mHour = ").append(DownloadManager.targetHour).toString());
        Logger.debug(new StringBuffer().append("mMin = ").append(DownloadManager.targetMinute).toString());
        // HOUR_OF_DAY is read, so the current hour runs 0 to 23.
        int mCurrent_min = calendar.get(Calendar.MINUTE);
        int mCurrent_hour = calendar.get(Calendar.HOUR_OF_DAY);
        Logger.debug(new StringBuffer().append("mCurrent_hour = ").append(mCurrent_hour).toString());
        Logger.debug(new StringBuffer().append("mCurrent_min = ").append(mCurrent_min).toString());
        // Option "24" is hour 0: at 0:30 with target 24:45 that gives 15 minutes.
        int hourToDead = (DownloadManager.targetHour - mCurrent_hour) % 24;
        int minToDead = DownloadManager.targetMinute - mCurrent_min;
        Logger.debug(new StringBuffer().append("hourToDead = ").append(hourToDead).toString());
        Logger.debug(new StringBuffer().append("minToDead = ").append(minToDead).toString());
        // A target equal to the current minute schedules nothing and shows no message.
        if (hourToDead == 0 && minToDead == 0) {
            return;
        }
        // Negative differences wrap around into the next hour or day
        if (hourToDead == 0) {
            // Same hour but an earlier minute means the next day: at 10:50 with target 10:20 this
            // gives 23 hours 30 minutes.
            if (minToDead < 0) {
                minToDead = 60 - mCurrent_min + DownloadManager.targetMinute;
                hourToDead = 23;
            }
        } else if (hourToDead < 0) {
            // Java's % keeps the sign, so a target hour on the next day stays negative: at 22:10
            // with target 3:20 the modulo gives -19, replaced by 24 - 22 + 3 = 5 hours and 10
            // minutes.
            hourToDead = 24 - mCurrent_hour + DownloadManager.targetHour;
            if (minToDead < 0) {
                // The minute wrap borrows one hour: at 22:50 with target 3:20 that gives 4 hours
                // 30 minutes.
                hourToDead--;
                minToDead = 60 - mCurrent_min + DownloadManager.targetMinute;
            }
        } else if (hourToDead > 0 && minToDead < 0) {
            // At 10:50 with target 12:20 the hour drops to 1 and the minutes become 60 - 50 + 20 =
            // 30.
            hourToDead--;
            minToDead = 60 - mCurrent_min + DownloadManager.targetMinute;
        }
        String remainingText;
        if (hourToDead == 0) {
            remainingText = new StringBuffer().append(minToDead).append(" phút").toString();
        } else {
            remainingText = new StringBuffer().append(hourToDead).append(" tiếng ").append(minToDead).append(" phút").toString();
        }
        // In seconds: 1 hour 30 minutes gives 3600 + 1800 = 5400.
        DownloadManager.autoSleep = hourToDead * 60 * 60 + minToDead * 60;
        MusicPlayer.getInstance().toggleTimer(true);
        // The worker is created once; later schedules only change autoSleep and lastTime.
        if (DownloadManager.getWorker(this.downloadManager) == null) {
            DownloadManager.setWorker(this.downloadManager, new Thread(new AutoSleepTask(this)));
            DownloadManager.getWorker(this.downloadManager).start();
        }
        this.downloadManager.showMessage(new StringBuffer().append("Chương trình sẽ tự động ngừng sau ").append(remainingText).append(" nữa.").toString());
    }

    /**
     * Lets code holding this scheduler, such as the AutoSleepTask built above, reach the manager.
     */
    static DownloadManager getDownloadManager(ShutdownScheduler shutdownScheduler) {
        return shutdownScheduler.downloadManager;
    }
}
