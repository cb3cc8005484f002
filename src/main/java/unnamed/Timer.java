package unnamed;

/** A stopwatch: start time, running and paused flags. */
public class Timer {
	private long startTime;
	private boolean running, paused;

	/**
	 * These setters change the timer passed in, not this one.
	 */
	static void setStartTime(Timer t, long time) {
		t.startTime = time;
	}

	static void setRunning(Timer t, boolean b) {
		t.running = b;
	}

	static void setPaused(Timer t, boolean b) {
		t.paused = b;
	}

	/**
	 * Clears only running; paused keeps its value.
	 */
	public void stop() {
		running = false;
	}
}
