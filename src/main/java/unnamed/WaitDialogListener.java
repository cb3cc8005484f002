package unnamed;

/**
 * Wait dialog: "Hủy bỏ" (-38) drops the running request and closes the dialog; at the start screen
 * the login form comes back.
 */
final class WaitDialogListener implements ActionListener {
	private final DownloadManager host;

	WaitDialogListener(DownloadManager host) {
		this.host = host;
	}

	public final void onEvent(Event event) {
		// Events with no command, or with another command, are ignored.
		if (event.getCommand() == null || event.getCommand().getId() != -38) {
			return;
		}
		host.stopRequests();
		host.onCancel();
		host.closeDialogAfter(0);
		// Screen 0 is the start screen, which cannot go on without the login form.
		if (DownloadManager.currentScreenId == 0) {
			DownloadManager.buildLoginDialog(host, true);
		}
	}
}
