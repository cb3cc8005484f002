package unnamed;

/**
 * Main menu button: remembers the pressed entry's id, so the menu can focus it again on return.
 */
final class MenuItemListener implements ActionListener {
	private final DownloadManager host;

	MenuItemListener(DownloadManager host) {
		this.host = host;
	}

	public final void onEvent(Event event) {
		// The event source must be a Component whose name is the entry id.
		DownloadManager.lastMenuItem = ((Component) event.getSource()).getName();
	}
}
