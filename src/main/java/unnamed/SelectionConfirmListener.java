package unnamed;

/**
 * Singer name field: each entry filters the singer list by the typed text.
 */
final class SelectionConfirmListener implements ActionListener {
	private final DownloadManager host;

	SelectionConfirmListener(DownloadManager host) {
		this.host = host;
	}

	public final void onEvent(Event event) {
		// Reruns the list filter on every event, with both arguments 0.
		new ListRefreshListener(host).handle(0, 0);
	}
}
