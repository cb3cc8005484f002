package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** D10, D5, D11 and the scan rules: the server can't be reached, the card holds a folder of MP3s. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class CardOfflineTest {
	/**
	 * Each test below calls scan() itself, so any one of them can also run alone.
	 */
	@BeforeClass
	public static void startWithoutServer() throws Exception {
		System.setProperty("http.nonProxyHosts", "*"); // the program's hosts can't be reached
		Phone.boot();
		CardSteps.mp3s("Nhac", 25);
		Phone.waitText("chế độ ngoại tuyến");
		// -37 is the same command home() uses to leave a screen that has no "Trang chủ".
		Phone.command(-37);
	}

	/** D11: offline start gives the 3-item menu; a song from the card plays. */
	@Test
	public void a_offlineModeShowsThreeItemsAndPlaysFromTheCard() throws Exception {
		Phone.home();
		String t = Phone.text();
		assertTrue(t, t.contains("Cá nhân\nThẻ nhớ\nThiết lập\n"));
		assertFalse(t, t.contains("Tìm\n") || t.contains("Xếp hạng"));
		scan();
		Phone.personal("Tất cả bài hát");
		Phone.waitText("bai");
		Phone.row(0);
		Phone.waitText("Nghe nhạc");
		Phone.waitText("Kết thúc !!!"); // the one-second file played to its end
	}

	/**
	 * Static, so the card is scanned once per class run, whichever test comes first.
	 */
	static boolean scanned;

	static void scan() throws Exception {
		if (scanned)
			return;
		Phone.home();
		Phone.choose("Thẻ nhớ");
		Phone.waitText("Nhạc từ thẻ nhớ");
		Phone.choose("E:");
		Phone.waitText("Nhac");
		// 123 starts the scan of the folders ticked on this screen.
		Phone.command(123);
		Phone.waitText("Đang quét");
		Phone.waitText("Đã quét xong thẻ nhớ. Tìm thấy 25 bài hát.");
		Phone.command(-37);
		scanned = true;
	}

	/** D10: the ticked folders are scanned; their MP3s become an offline playlist. */
	@Test
	public void b_scanTurnsFoldersIntoOfflinePlaylists() throws Exception {
		scan();
		Phone.personal("Playlist của tôi");
		Phone.waitText("Nhac");
		Phone.row(0);
		Phone.waitText("bai");
		// Only 20 of the folder's 25 songs are on the first page.
		assertEquals(20, Phone.list().getList().size()); // a page of the folder's 25 songs
	}

	/** D5: all offline songs, 20 a page. */
	@Test
	public void c_allOfflineSongsTwentyAPage() throws Exception {
		scan();
		Phone.personal("Tất cả bài hát (25)");
		Phone.waitText("Tất cả bài hát");
		assertEquals(20, Phone.list().getList().size());
		Phone.command(-40);
		// The second page holds the remaining 25 - 20 = 5 songs.
		Phone.waitFor(() -> Phone.list().getList().size() == 5, "no second page");
		Phone.command(-41);
		Phone.waitFor(() -> Phone.list().getList().size() == 20, "no first page");
	}

	/** D10 on a phone whose memory card folder is a subfolder of its root: that folder is scanned. */
	@Test
	public void d_scanACardFolderBelowTheRoot() throws Exception {
		scan();
		// This test sorts before d_scanSplitsABigFolderInHundreds ('A' before 'S'), which picks
		// "E:" and needs the root back.
		System.setProperty("fileconn.dir.memorycard", "file:///E:/Nhac/");
		try {
			Phone.home();
			Phone.choose("Thẻ nhớ");
			Phone.waitText("Nhạc từ thẻ nhớ");
			Phone.choose("Nhac");
			Phone.command(123);
			// Still 25, because the subfolder holds the same 25 songs.
			Phone.waitText("Đã quét xong thẻ nhớ. Tìm thấy 25 bài hát.");
			Phone.command(-37);
		} finally {
			System.setProperty("fileconn.dir.memorycard", "file:///E:/");
		}
	}

	/** D10: a folder of 101 MP3s becomes albums of 100 and 1; the scan leaves no file open. */
	@Test
	public void d_scanSplitsABigFolderInHundreds() throws Exception {
		scan();
		CardSteps.mp3s("Nhac2", 101);
		Phone.home();
		Phone.choose("Thẻ nhớ");
		Phone.waitText("Nhạc từ thẻ nhớ");
		Phone.choose("E:");
		Phone.waitText("Nhac2");
		// Counted before the scan, so connections opened earlier don't fail the check at the end.
		int open = CardSteps.openFiles();
		Phone.command(123);
		// 126 = 25 from "Nhac" + 101 from "Nhac2". It gets a 60 s limit because 101 files take
		// longer than the default 20 s.
		Phone.waitFor(() -> Phone.text().contains("Tìm thấy 126 bài hát."), "scan did not end", 60);
		Phone.command(-37);
		assertEquals(open, CardSteps.openFiles());
		Phone.personal("Playlist của tôi");
		// "Nhac2 (1)" is the album holding the one song past the first 100.
		Phone.row(Phone.rowOf("Nhac2 (1)"));
		Phone.waitText("bai");
		assertEquals(1, Phone.list().getList().size());
	}
}
