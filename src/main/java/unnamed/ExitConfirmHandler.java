package unnamed;

/**
 * Exit dialog: "Đồng ý" (-39) saves the data and ends the program; anything else closes the dialog,
 * and at the start the login form comes back.
 */
final class ExitConfirmHandler implements ActionListener {
	private final DownloadManager host;

	ExitConfirmHandler(DownloadManager host) {
		this.host = host;
	}

	public final void onEvent(Event event) {
		// The dialog closes first, whatever the answer.
		host.closeDialogAfter(0);
		// An event with no command (a component source) counts as a refusal.
		if (event.getCommand() == null || event.getCommand().getId() != -39) {
			if (DownloadManager.currentScreenId == 0) {
				DownloadManager.buildLoginDialog(host, true);
			}
			return;
		}
		host.saveData();
		AppState.getInstance().notifyDestroyed();
	}
}
