package unnamed;

/**
 * Runs the start behind the splash: loads the stored settings and lists, checks the version, then
 * offers the update, or goes on to the login or the main menu. When the server can't be reached the
 * program goes on offline.
 */
final class SplashLoader extends Thread {
	private final DownloadManager host;

	SplashLoader(DownloadManager host) {
		this.host = host;
	}

	public final void run() {
		host.storageLoaded = true;
		DownloadManager.loadData(host);
		AppInfoRequest info = new AppInfoRequest(null);
		info.execute();
		// -1 means the server was not reached: the start goes offline, sends key -127, then shows
		// the message.
		if (info.getResultCode() == -1) {
			DownloadManager.offlineMode = true;
			host.handleKey(-127);
			host.showMessage(Strings.startupError);
			return;
		}
		DownloadManager.offlineMode = false;
		try {
			JsonObject data = info.getResponse().getJsonObject("data");
			String version = data.getString("version");
			// Any version other than 1.5, with a non-empty url, offers the update and ends the
			// start here.
			if (!version.equals("1.5") && !data.getString("url").equals("")) {
				DownloadManager.setDownloadUrl(host, data.getString("url"));
				DownloadManager.showUpdateDialog(host, "Phiên bản " + version + ". Bạn có muốn tải về ?");
				return;
			}
		} catch (Exception e) {
			Logger.debug("app info " + e);
		}
		// A stored session goes straight on. With no saved name or password the login dialog
		// opens; otherwise the saved account logs in.
		if (!DownloadManager.getSessionKey(host).equals("")) {
			host.handleKey(-127);
		} else if (DownloadManager.getSavedPassword(host).equals("") || DownloadManager.getAccountName(host).equals("")) {
			DownloadManager.buildLoginDialog(host, true);
		} else {
			host.startRequest(7, DownloadManager.getAccountName(host), DownloadManager.getSavedPassword(host), "ABCD");
		}
	}
}
