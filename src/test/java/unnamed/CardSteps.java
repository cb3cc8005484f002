package unnamed;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.List;

import org.microemu.microedition.ImplFactory;

import static unnamed.Phone.card;

/** Steps the memory-card tests share: copy a playlist, fill the card with MP3 files. */
final class CardSteps {
	private CardSteps() {
	}

	/** Copies row i of "Playlist của tôi" online (-19) to the card, as "Sao chép playlist" (-62) does. */
	static void copyMyPlaylist(int i, String name) throws Exception {
		Phone.personal("Tài khoản");
		Phone.waitText("Chào lan");
		Phone.choose(" Playlist của tôi");
		Phone.waitText(name);
		Phone.select(i);
		copy();
	}

	/** "Sao chép playlist" (-62) on the online playlist list; waits until the copy is on the card. */
	static void copy() throws Exception {
		// Taken before the command, so the wait can tell that a playlist was added and that the
		// progress dialog has closed.
		int n = DownloadManager.playlists.size();
		Phone.command(-62);
		Phone.waitFor(() -> DownloadManager.playlists.size() > n && !(Phone.form() instanceof Dialog), "copy did not end");
	}

	/** How many file connections the program holds open on the card. */
	static int openFiles() throws Exception {
		// Reads the emulator's private "openConnection" list by reflection, so this depends on
		// that field name.
		Object files = ImplFactory.getCGFImplementation("file:///E:/");
		Field open = files.getClass().getDeclaredField("openConnection");
		open.setAccessible(true);
		return ((List<?>) open.get(files)).size();
	}

	/** Writes n silent MP3 files (real frames) into the card folder. */
	static void mp3s(String folder, int n) throws Exception {
		// 40 blocks of 417 bytes. Each block starts with the same four header bytes and the rest
		// stays zero.
		byte[] b = new byte[417 * 40];
		for (int i = 0; i < b.length; i += 417) {
			b[i] = (byte) 0xFF;
			b[i + 1] = (byte) 0xFB;
			b[i + 2] = (byte) 0x90;
			b[i + 3] = (byte) 0xC0;
		}
		card(folder).mkdirs();
		// Names are padded to two digits (bai05, bai24). From 100 on they have three (bai100).
		for (int i = 0; i < n; i++)
			Files.write(new File(card(folder), "bai" + (i < 10 ? "0" : "") + i + ".mp3").toPath(), b);
	}
}
