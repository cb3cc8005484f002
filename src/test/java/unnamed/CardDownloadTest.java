package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Map;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import stub.MusicServer;

/** D1, D4 and the download rules: lan downloads from the copied "Nhạc Trên Xe". */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class CardDownloadTest {
	/**
	 * Tests run a_ to e_ in order, each building on the card and counts the one before left.
	 */
	@BeforeClass
	public static void login() throws Exception {
		Phone.bootAs("lan", "matkhau1");
		CardSteps.copyMyPlaylist(1, "Nhạc Trên Xe");
	}

	/** Opens the songs of offline playlist i and selects the song row. */
	static void songs(int playlist, String song) throws Exception {
		Phone.personal("Playlist của tôi");
		Phone.waitText("Nhạc Trên Xe");
		Phone.row(playlist);
		Phone.select(Phone.rowOf(song));
	}

	static void noDialog() throws Exception {
		Phone.waitFor(() -> !(Phone.form() instanceof Dialog), "dialog still shown", 30);
	}

	/** D1: "Tải về bài hát này" shows progress, saves the file and counts a free download. */
	@Test
	public void a_downloadOneSong() throws Exception {
		songs(0, "Lời Chào Ngắn");
		Phone.command(-123);
		Phone.waitText("Đang tải về");
		noDialog();
		assertEquals(35880, Phone.card("MusicBox/S06.mp3").length());
		boolean fetched = false;
		for (Map<String, String> r : MusicServer.received())
			fetched |= "/song/S06/24.mp3".equals(r.get("path"));
		assertTrue(fetched);
		Phone.personal("Tài khoản");
		// One free download used: 50 - 1 = 49.
		Phone.waitText("Bạn còn 49 lượt tải về.");
	}

	/** D4: "Hủy bỏ" stops a download; the song is not recorded and can be downloaded again. */
	@Test
	public void b_cancelDownload() throws Exception {
		songs(0, "Cơn Mưa Chiều");
		Phone.command(-123);
		Phone.waitText("KB /");
		Phone.command(-38);
		noDialog();
		Phone.waitText("Danh sách bài hát");
		assertFalse(Phone.db("SongSynced.db").contains("S02"));
		Phone.command(-123);
		Phone.waitText("KB /");
		Phone.command(-38);
		noDialog();
		Phone.personal("Tài khoản");
		// Two cancelled downloads used nothing, so the count is still 49.
		Phone.waitText("Bạn còn 49 lượt tải về.");
	}

	/** Rules: a song already on the card, and one the server does not allow. */
	@Test
	public void c_alreadyDownloadedAndNotAllowed() throws Exception {
		songs(0, "Lời Chào Ngắn");
		Phone.command(-123);
		Phone.waitText("Bài hát đã tải về rồi.");
		Phone.command(-37);
		Phone.personal("Tài khoản");
		Phone.choose("PlayList tôi thích");
		Phone.waitText("Sôi Động");
		Phone.select(1);
		CardSteps.copy(); // the liked playlist holds "Phố Đêm" (price -1)
		songs(1, "Phố Đêm");
		Phone.command(-123);
		Phone.waitText("không được hỗ trợ tải về.");
		Phone.command(-37);
	}

	/** Rules: logged out, past the 50 free downloads, the register notice. */
	@Test
	public void d_freeLimitWhenLoggedOut() throws Exception {
		Phone.personal("Tài khoản");
		Phone.waitText("Chào lan");
		Phone.command(-64);
		Phone.waitText("đăng xuất");
		Phone.command(-39);
		Phone.waitText("Bạn chưa đăng nhập.");
		// Marks all 50 free downloads as used.
		FileStorage.storedValue = 50;
		songs(0, "Cơn Mưa Chiều");
		Phone.command(-123);
		Phone.waitText("Bạn đã dùng hết 50 lượt tải về miễn phí. Vui lòng đăng kí tài khoản VIP");
		Phone.command(-37);
		// The limit stops the download before any link is asked.
		assertEquals(0, MusicServer.received("Song.getDownloadLink").size());
	}

	/** Rules: past the 50 free downloads the paid quota gives the link, then the quota-0 notice. */
	@Test
	public void e_quotaPastTheFreeLimit() throws Exception {
		MusicServer.setCota("1001", 2);
		Phone.personal("Tài khoản");
		Phone.command(-63);
		Phone.login("lan", "matkhau1"); // the quota is read at login
		Phone.waitText("Chào lan");
		songs(0, "Cơn Mưa Chiều");
		Phone.command(-123);
		Phone.waitText("KB /"); // downloading with the paid link
		assertEquals("S02", MusicServer.received("Song.getDownloadLink").get(0).get("song_id"));
		Phone.command(-38);
		noDialog();
		Phone.select(Phone.rowOf("Bạn Bè"));
		Phone.command(-123);
		Phone.waitText("Số bài hát được phép tải về của bạn bằng 0. Vui lòng đăng kí tài khoản VIP");
		Phone.command(-37);
		// The second song's link is still asked; its answer brings the quota notice.
		assertEquals(2, MusicServer.received("Song.getDownloadLink").size());
	}
}
