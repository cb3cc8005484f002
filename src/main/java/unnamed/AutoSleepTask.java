/*
 * Runs forever as a once-a-second countdown to automatic shutdown. While DownloadManager.autoSleep
 * is not -1 it adds one to the owner's lastTime, shows the time left in autoOffItem, and once
 * lastTime reaches autoSleep it saves data and ends the MIDlet.
 */
package unnamed;

import App.MusicMidlet;

final class AutoSleepTask
implements Runnable {

    private final ShutdownScheduler owner;

    AutoSleepTask(ShutdownScheduler owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        while (true) {
            // A value of -1 stops the counting; lastTime keeps its value and counting resumes from
            // there when a limit is set again.
            if (DownloadManager.autoSleep != -1) {
                ShutdownScheduler.getDownloadManager(owner).lastTime += 1L;
                Logger.debug(new StringBuffer().append("sleeptime = ").append(ShutdownScheduler.getDownloadManager(owner).lastTime).append(" && AutoSleep = ").append(DownloadManager.autoSleep).toString());
                long remaining = DownloadManager.autoSleep - ShutdownScheduler.getDownloadManager(owner).lastTime;
                LabelItem autoOffItem = ShutdownScheduler.getDownloadManager(owner).autoOffItem;
                autoOffItem.setText(new StringBuffer().append("Tự động tắt sau : ").append(MusicPlayer.formatTime(remaining, false)).toString());
                // With autoSleep at 600, the 600th tick shows 0 remaining and ends the app.
                if (ShutdownScheduler.getDownloadManager(owner).lastTime >= DownloadManager.autoSleep) {
                    try {
                        // A failed save is ignored, so the app still exits.
                        ShutdownScheduler.getDownloadManager(owner).saveData();
                    }
                    catch (Exception inner) {}
                    MusicMidlet.mMidlet.notifyDestroyed();
                }
            }
            try {
                // Each loop adds one to lastTime, so the one-second sleep makes lastTime count
                // seconds.
                Thread.sleep(1000L);
            }
            catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }
}
