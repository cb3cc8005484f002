package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import stub.MusicServer;

/** B12-B14: deleting online playlists and songs (user binh: owns P3, P4, likes P1). */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class OnlineDeleteTest {
	@BeforeClass
	public static void start() throws Exception {
		Phone.bootAs("binh", "binh2011");
	}

	/**
	 * The request of this method the server got last. It fails when there was none.
	 */
	static Map<String, String> last(String method) {
		List<Map<String, String>> r = MusicServer.received(method);
		assertTrue(method + " not received", r.size() > 0);
		return r.get(r.size() - 1);
	}

	/**
	 * "Tình Ca" showing means the list has loaded. It is still there after deleteMyPlaylist
	 * removes "Sôi Động".
	 */
	static void myPlaylists() throws Exception {
		OnlinePlaylistsTest.account();
		Phone.choose(" Playlist của tôi");
		Phone.waitText("Tình Ca");
	}

	/** B12: "Xóa" on my playlist, confirmed, deletes it on the server and reloads the list. */
	@Test
	public void deleteMyPlaylist() throws Exception {
		myPlaylists();
		// rowOf, because this list may come in any order.
		Phone.select(Phone.rowOf("Sôi Động"));
		Phone.command(-61);
		Phone.waitText("Bạn có muốn xóa playlist \"Sôi Động\" ?");
		// -39 answers yes to the confirmation.
		Phone.command(-39);
		Phone.waitFor(() -> !Phone.text().contains("Sôi Động"), "not reloaded");
		Phone.waitText("Tình Ca");
		// "Sôi Động" is P4. "Tình Ca" is P3, as removeSongFromMyPlaylist checks.
		assertEquals("P4", last("MyPlaylist.deletePlaylist").get("playlist_id"));
	}

	/** B13: "Xóa" on a liked playlist removes it; with none left the account screen says so. */
	@Test
	public void removeLikedPlaylist() throws Exception {
		OnlinePlaylistsTest.account();
		Phone.choose("PlayList tôi thích");
		Phone.waitText("Nhạc Buổi Sáng");
		Phone.command(-61);
		Phone.waitText("Bạn có muốn xóa playlist yêu thích \"Nhạc Buổi Sáng\" ?");
		Phone.command(-39);
		// binh likes only P1, so removing it leaves no liked playlist.
		Phone.waitText("Bạn chưa có playlist");
		assertEquals("P1", last("MyFavourite.deletePlaylist").get("playlist_id"));
	}

	/** B14: in the songs of my playlist, "Xóa" confirmed removes that song from it. */
	@Test
	public void removeSongFromMyPlaylist() throws Exception {
		myPlaylists();
		Phone.select(Phone.rowOf("Tình Ca"));
		Phone.key(Phone.FIRE);
		Phone.waitText("2. Biển Xanh");
		Phone.select(Phone.rowOf("Biển Xanh"));
		Phone.command(-61);
		Phone.waitText("Bạn có muốn xóa bài hát \"Biển Xanh\" ?");
		Phone.command(-39);
		// Once "Biển Xanh" is gone, the next song moves up to number 2.
		Phone.waitText("2. Giấc Mơ Xa");
		assertTrue(!Phone.text().contains("Biển Xanh"));
		Map<String, String> r = last("MyPlaylist.deleteSong");
		assertEquals("S03", r.get("song_id"));
		assertEquals("P3", r.get("playlist_id"));
		Phone.command(-126); // "Trang chủ" from the menu: FIRE's release does not reach the main menu
		Phone.waitFor(() -> DownloadManager.currentScreenId == -127, "no main menu");
	}
}
