package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;

import stub.MusicServer;

/** B10, B11: my online playlists (login first, paging) and liked playlists, with their songs. */
public class OnlinePlaylistsTest {
	/** The account screen -119, from the main menu through "Cá nhân". */
	static void account() throws Exception {
		Phone.personal("Tài khoản");
		Phone.waitText("PlayList tôi thích");
	}

	/**
	 * The "page" of the last request of this method. It throws if no request was made or the
	 * request had no page.
	 */
	static int lastPage(String method) {
		List<Map<String, String>> r = MusicServer.received(method);
		return Integer.parseInt(r.get(r.size() - 1).get("page"));
	}

	@BeforeClass
	public static void start() throws Exception {
		Phone.bootAs("lan", "matkhau1");
	}

	/** Gives user 1001 n more playlists on the server. */
	@SuppressWarnings("unchecked")
	static void addPlaylists(int n) throws Exception {
		// f.get(null) because "db" is static. The rows are added to the map the server answers
		// from.
		Field f = MusicServer.class.getDeclaredField("db");
		f.setAccessible(true);
		List<Map<String, String>> l = ((Map<String, List<Map<String, String>>>) f.get(null)).get("playlists");
		for (int i = 1; i <= n; i++) {
			Map<String, String> p = new HashMap<String, String>();
			p.put("ID", "X" + i);
			p.put("Name", "Tuyển tập " + i);
			p.put("ArtistName", "lan");
			p.put("Owner", "1001");
			p.put("Songs", "S07");
			l.add(p);
		}
	}

	/** B10: logged out, "Playlist của tôi" asks to log in first, then lists 20 a page; a row opens its songs. */
	@Test
	public void myPlaylistsLoginFirstPagingAndSongs() throws Exception {
		// With 22 added, page 1 shows 20 and page 2 shows 4, so 24 in all: the user's 2 plus these
		// 22.
		addPlaylists(22);
		Phone.home();
		Phone.choose("Cá nhân");
		// -64 logs out, -39 confirms, and the soft key then reads "Đăng nhập".
		Phone.command(-64);
		Phone.command(-39);
		Phone.waitText("[Đăng nhập]");
		Phone.choose("Tài khoản");
		Phone.waitText("Bạn chưa đăng nhập.");
		Phone.choose(" Playlist của tôi");
		Phone.waitText("[Hủy]");
		Phone.login("lan", "matkhau1");
		Phone.waitText("Nhạc Buổi Sáng");
		assertEquals(20, Phone.list().getList().size());
		Phone.command(-40);
		Phone.waitText("Tuyển tập 22");
		// Pages count from 1.
		assertEquals(2, lastPage("MyPlaylist.getAlbumList"));
		assertEquals(4, Phone.list().getList().size());
		Phone.command(-41);
		Phone.waitText("Nhạc Trên Xe");
		assertEquals(1, lastPage("MyPlaylist.getAlbumList"));
		// Row 1 is "Nhạc Trên Xe", shown again on page 1.
		Phone.row(1);
		Phone.waitText("Bài hát của tôi");
		Phone.waitText("3. Bạn Bè");
		assertTrue(Phone.text().contains("1. Cơn Mưa Chiều"));
	}

	/** B11: "PlayList tôi thích" lists the liked playlists; a row opens its songs. */
	@Test
	public void likedPlaylistsAndSongs() throws Exception {
		account();
		Phone.choose("PlayList tôi thích");
		Phone.waitText("Playlist tôi thích");
		Phone.waitText("Sôi Động");
		assertTrue(Phone.text().contains("Tình Ca"));
		Phone.row(0);
		Phone.waitText("4. Mùa Thu Vàng");
		assertTrue(Phone.text().contains("2. Biển Xanh"));
	}
}
