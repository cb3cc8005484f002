package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import stub.MusicServer;

/** D3, D6, D7, D2, D8, D9: lan copies "Nhạc Trên Xe" (S02, S06, S11) to the card and works with it. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class CardLibraryTest {
	/**
	 * Tests run in name order on one shared card: d_offline needs the S06 from d_download, and the
	 * e_ and f_ tests delete what earlier ones made.
	 */
	@BeforeClass
	public static void login() throws Exception {
		Phone.bootAs("lan", "matkhau1");
	}

	static boolean copied;

	/**
	 * Copies only once per run, so any test may come first.
	 */
	static void copy() throws Exception {
		if (!copied)
			CardSteps.copyMyPlaylist(1, "Nhạc Trên Xe");
		copied = true;
	}

	/** D3: "Sao chép playlist" copies the online playlist and its songs to the card. */
	@Test
	public void a_copyOnlinePlaylistToTheCard() throws Exception {
		copy();
		assertEquals("P2", MusicServer.received("Playlist.getSongListByPlaylistId").get(0).get("id"));
		Phone.personal("Playlist của tôi (1)");
		Phone.waitText("Nhạc Trên Xe");
		assertTrue(Phone.db("Playlist.db").contains("Nhạc Trên Xe"));
		assertTrue(Phone.db("SongOff.db").contains("Lời Chào Ngắn"));
	}

	/** D6: an offline playlist opens its songs. */
	@Test
	public void b_offlinePlaylistShowsItsSongs() throws Exception {
		copy();
		Phone.personal("Playlist của tôi");
		Phone.waitText("Nhạc Trên Xe");
		Phone.row(0);
		Phone.waitText("Danh sách bài hát");
		assertTrue(Phone.text().contains("Cơn Mưa Chiều\nLời Chào Ngắn\nBạn Bè\n"));
	}

	/** D7: offline singers, and a singer's offline songs. */
	@Test
	public void c_offlineSingersShowTheirSongs() throws Exception {
		copy();
		Phone.personal("Danh sách ca sĩ");
		Phone.waitText("Hoàng Long");
		assertTrue(Phone.text().contains("Minh Anh") && Phone.text().contains("Nhóm Gió Mới"));
		Phone.row(Phone.rowOf("Hoàng Long"));
		Phone.waitText("Lời Chào Ngắn");
		assertEquals(1, Phone.list().getList().size());
	}

	/** D2: "Tải về tất cả" offers the songs not yet on the card; ticked ones are downloaded. */
	@Test
	public void d_downloadSeveralChosenSongs() throws Exception {
		c_offlineSingersShowTheirSongs(); // Hoàng Long: only "Lời Chào Ngắn" (12 s)
		Phone.command(-62);
		Phone.waitText("Tải bài hát");
		assertTrue("chosen from the menu with FIRE, its release ticks nothing", Phone.box(0).isChecked());
		Phone.command(-79); // Bỏ chọn tất cả
		Phone.waitText("Chọn tất cả");
		// -77 with nothing ticked gives the notice and downloads nothing.
		Phone.command(-77);
		Phone.waitText("Không có bài hát nào được chọn để tải về.");
		Phone.command(-37);
		// Opened again, the form has every song ticked anew.
		Phone.command(-62);
		Phone.waitText("Bỏ chọn tất cả");
		Phone.command(-77);
		Phone.waitText("Đang tải về");
		Phone.waitFor(() -> !(Phone.form() instanceof Dialog), "download did not end", 30);
		assertEquals(35880, Phone.card("MusicBox/S06.mp3").length());
		assertTrue(Phone.db("SongSynced.db").contains("S06"));
		Phone.command(-62);
		// With every song on the card, there is nothing left to offer.
		Phone.waitText("Tất cả bài hát trong playlist này đã được tải về");
		Phone.command(-37);
	}

	/** D11: offline, a playlist plays only its songs on the card, counted from the one picked. */
	@Test
	public void d_offlinePlaylistPlaysItsCardSongs() throws Exception {
		copy(); // S06 is on the card (d_downloadSeveralChosenSongs), S11 goes there now, S02 not
		Phone.personal("Playlist của tôi");
		Phone.waitText("Nhạc Trên Xe");
		Phone.row(0);
		Phone.select(Phone.rowOf("Bạn Bè"));
		Phone.command(-123);
		Phone.waitFor(() -> Phone.card("MusicBox/S11.mp3").isFile() && !Phone.text().contains("Đang tải về"), "not downloaded");
		DownloadManager.offlineMode = true; // as after a start without the server
		try {
			Phone.row(Phone.rowOf("Lời Chào Ngắn"));
			PlayPhone.started();
			// Only S06 and S11 are on the card, so the count is out of 2.
			assertTrue(Phone.text(), Phone.text().contains("Lời Chào Ngắn") && Phone.text().contains("1/2"));
			// 101 moves on to the next song on the card.
			PlayPhone.press(101);
			Phone.waitText("2/2");
			assertEquals("S11", DownloadManager.getInstance().currentSongId);
		} finally {
			// Back online, so later tests reach the server.
			DownloadManager.offlineMode = false;
		}
	}

	/** D8: deleting an offline song removes it from the lists and its file from the card. */
	@Test
	public void e_deleteOfflineSong() throws Exception {
		copy();
		Phone.personal("Tất cả bài hát");
		Phone.waitText("Lời Chào Ngắn");
		Phone.select(Phone.rowOf("Lời Chào Ngắn"));
		Phone.command(-61);
		Phone.waitText("Bạn có muốn xóa bài hát \"Lời Chào Ngắn\" ?");
		Phone.command(-39);
		// Three songs, less the one deleted.
		Phone.waitFor(() -> Phone.list().getList().size() == 2, "song still listed");
		assertFalse(Phone.text().contains("Lời Chào Ngắn"));
		Phone.waitFor(() -> !Phone.card("MusicBox/S06.mp3").exists(), "file still on the card");
		assertFalse(Phone.db("SongOff.db").contains("Lời Chào Ngắn"));
	}

	/** D8: deleting a song from an offline playlist's songs takes its row off the list shown. */
	@Test
	public void e_deleteSongOfOfflinePlaylist() throws Exception {
		// Relies on the playlist copied by earlier tests; this test copies nothing itself.
		Phone.personal("Playlist của tôi");
		Phone.waitText("Nhạc Trên Xe");
		Phone.row(0);
		Phone.waitText("Danh sách bài hát");
		int n = Phone.list().getList().size();
		Phone.select(Phone.rowOf("Bạn Bè"));
		Phone.command(-61);
		Phone.waitText("Bạn có muốn xóa bài hát \"Bạn Bè\" ?");
		Phone.command(-39);
		Phone.waitFor(() -> !(Phone.form() instanceof Dialog), "dialog still open");
		assertEquals(n - 1, Phone.list().getList().size());
		assertFalse(Phone.text().contains("Bạn Bè"));
	}

	/** D9: deleting an offline playlist empties the list and the card's playlist store. */
	@Test
	public void f_deleteOfflinePlaylist() throws Exception {
		copy();
		Phone.personal("Playlist của tôi");
		Phone.waitText("Nhạc Trên Xe");
		Phone.command(-61);
		Phone.waitText("Bạn có muốn xóa playlist \"Nhạc Trên Xe\" ?");
		Phone.command(-39);
		Phone.waitFor(() -> Phone.list().getList().size() == 0 && !(Phone.form() instanceof Dialog), "playlist still listed");
		// Either the store file is gone, or it no longer names the playlist.
		assertFalse(Phone.card("TuneBoxDB/Playlist.db").exists() && Phone.db("Playlist.db").contains("Nhạc Trên Xe"));
		Phone.home();
		Phone.choose("Cá nhân");
		Phone.waitText("Danh sách ca sĩ");
		assertTrue(Phone.text(), Phone.text().contains("\nPlaylist của tôi\n")); // no count left
	}

	/** D3 from an own playlist's songs: "Sao chép playlist" copies them to that playlist alone, not to a liked one. */
	@Test
	public void g_copyOwnPlaylistSongs() throws Exception {
		Phone.personal("Tài khoản");
		Phone.choose("PlayList tôi thích");
		Phone.waitText("Sôi Động");
		// Visits the liked playlists first, so a copy into them would show here.
		Phone.command(-37);
		Phone.waitText("Chào lan");
		Phone.choose(" Playlist của tôi");
		Phone.waitText("Nhạc Trên Xe");
		Phone.row(1);
		Phone.waitText("3. Bạn Bè");
		CardSteps.copy();
		// Only the own playlist was copied and the liked one was not, after f_ emptied the list.
		assertEquals(1, DownloadManager.playlists.size());
		assertEquals("Nhạc Trên Xe", ((PlaylistEntry) DownloadManager.playlists.elementAt(0)).getName());
	}
}
