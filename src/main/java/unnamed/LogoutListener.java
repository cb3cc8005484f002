package unnamed;

/**
 * Logout dialog: "Đồng ý" (-39) tells the server (request 27), clears and saves the session and
 * redraws the screen; anything else closes the dialog.
 */
final class LogoutListener implements ActionListener {
	private final DownloadManager host;

	LogoutListener(DownloadManager host) {
		this.host = host;
	}

	public final void onEvent(Event event) {
		// A missing command counts as a refusal.
		if (event.getCommand() == null || event.getCommand().getId() != -39) {
			host.closeDialogAfter(0);
			return;
		}
		host.closeDialogAfter(50);
		// The key is read here, before reset() clears the session.
		host.startRequest(27, DownloadManager.getSessionKey(host), null, null);
		host.reset();
		host.handleKey(DownloadManager.currentScreenId);
	}
}
