package unnamed;

import java.io.File;
import java.nio.file.Files;

import stub.Launcher;

/** Steps the memory-card tests share: log in, reach the personal screens, copy a playlist, card files. */
final class CardSteps {
	private CardSteps() {
	}

	static void bootAndLogin() throws Exception {
		Phone.boot();
		login();
	}

	static void login() throws Exception {
		Phone.waitText("Đăng nhập");
		Phone.type(0, "lan");
		Phone.type(1, "matkhau1");
		Phone.choose("Đăng nhập");
		Phone.waitFor(() -> Phone.text().contains("Thẻ nhớ") || Phone.text().contains("Chào lan"), "not logged in");
	}

	/** The main menu, from any screen. */
	static void home() throws Exception {
		if (DownloadManager.currentScreen2 != -127 || Phone.form() instanceof Dialog)
			Phone.command(-126);
		Phone.waitFor(() -> DownloadManager.currentScreen2 == -127 && !(Phone.form() instanceof Dialog), "no main menu");
	}

	/** "Cá nhân" (-14), then the button whose label starts with the given text. */
	static void personal(String button) throws Exception {
		home();
		Phone.choose("Cá nhân");
		Phone.waitText("Danh sách ca sĩ");
		Phone.choose(label(button));
	}

	static String label(String start) {
		String t = Phone.text();
		for (String l : t.split("\n"))
			if (l.startsWith(Phone.nfc(start)))
				return l;
		throw new AssertionError("no '" + start + "' on " + t);
	}

	/** Copies row i of "Playlist của tôi" online (-19) to the card, as "Sao chép playlist" (-62) does. */
	static void copyMyPlaylist(int i, String name) throws Exception {
		personal("Tài khoản");
		Phone.waitText("Chào lan");
		Phone.choose(" Playlist của tôi");
		Phone.waitText(name);
		select(i);
		copy();
	}

	/** "Sao chép playlist" (-62) on the online playlist list; waits until the copy is on the card. */
	static void copy() throws Exception {
		int n = DownloadManager.playlists.size();
		Phone.command(-62);
		Phone.waitFor(() -> DownloadManager.playlists.size() > n && !(Phone.form() instanceof Dialog), "copy did not end");
	}

	static void select(int i) {
		Phone.onUi(() -> Phone.list().setSelectedIndex(i));
	}

	/** Waits up to s seconds. */
	static void waitLong(Phone.Check c, String what, int s) throws Exception {
		long end = System.currentTimeMillis() + s * 1000L;
		while (System.currentTimeMillis() < end) {
			if (c.ok())
				return;
			Phone.pause(200);
		}
		throw new AssertionError(what + "; screen shows:\n" + Phone.text());
	}

	/** file:///E:/path on the memory card. */
	static File card(String path) {
		return new File(Launcher.CARD, "E:/" + path);
	}

	/** Writes n silent MP3 files (real frames) into the card folder. */
	static void mp3s(String folder, int n) throws Exception {
		byte[] b = new byte[417 * 40];
		for (int i = 0; i < b.length; i += 417) {
			b[i] = (byte) 0xFF;
			b[i + 1] = (byte) 0xFB;
			b[i + 2] = (byte) 0x90;
			b[i + 3] = (byte) 0xC0;
		}
		card(folder).mkdirs();
		for (int i = 0; i < n; i++)
			Files.write(new File(card(folder), "bai" + (i < 10 ? "0" : "") + i + ".mp3").toPath(), b);
	}
}
