package unnamed;

/**
 * Deletes the confirmed offline playlist (the handler's result code is its index) off the event
 * thread, while the wait screen shows.
 */
final class DownloadStarter implements Runnable {
	private final ActionResultHandler handler;

	DownloadStarter(ActionResultHandler handler) {
		this.handler = handler;
	}

	public final void run() {
		// The result code is read only when this runs, so it is the handler's value at that
		// moment.
		ActionResultHandler.getHost(handler).deletePlaylist(ActionResultHandler.getResultCode(handler), true);
	}
}
