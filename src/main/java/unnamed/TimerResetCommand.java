/*
 * A dialog button that consumes every event. For id 1 it sets the timer's start time to now,
 * clears its running and paused flags, and stops it; other ids do nothing more.
 */
package unnamed;

final class TimerResetCommand extends DialogButton {

    private final Timer timer;

    TimerResetCommand(Timer timer, String label, int id) {
        super(label, id);
        this.timer = timer;
    }

    @Override
    public final void onEvent(Event event) {
        event.consume();
        switch (this.getId()) {
            case 1: {
                Timer.setStartTime(timer, System.currentTimeMillis());
                Timer.setRunning(timer, false);
                Timer.setPaused(timer, false);
                timer.stop();
            }
        }
    }
}
