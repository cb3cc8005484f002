package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.util.List;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;

import stub.MusicServer;

/** B8, B9: searching online by artist, for songs and for albums. */
public class OnlineSearchTest {
	@BeforeClass
	public static void logIn() throws Exception {
		Phone.bootAs("lan", "matkhau1");
	}

	static void searchScreen(String keyword) throws Exception {
		Phone.home();
		Phone.choose("Tìm");
		Phone.waitText("Tìm kiếm");
		// Sets field 0 directly on the event thread instead of pressing keys.
		Phone.type(0, keyword);
	}

	/** B8: "Tìm ca sĩ" lists the songs of that singer, numbered. */
	@Test
	public void searchSongsByArtist() throws Exception {
		searchScreen("Thu Trang");
		Phone.command(-52);
		Phone.waitText("1. Ngày Nắng");
		assertTrue(Phone.text().contains("3. Mùa Thu Vàng"));
		assertTrue(!Phone.text().contains("Mùa Xuân Về"));
		List<Map<String, String>> r = MusicServer.received("Search.getSongListByArtist");
		assertEquals("Thu Trang", r.get(r.size() - 1).get("keyword"));
	}

	/** B9: "Tìm album" lists the singer's albums; picking one opens its songs (127), a song there the player once. */
	@Test
	public void searchAlbumsByArtistAndOpenOne() throws Exception {
		searchScreen("Hoàng Long");
		Phone.command(-20);
		Phone.waitText("Đường Xa");
		assertEquals(1, Phone.list().getList().size());
		Phone.row(0);
		Phone.waitText("1. Đường Về Nhà");
		assertTrue(Phone.text().contains("3. Lời Chào Ngắn"));
		assertEquals(1, MusicServer.received("Playlist.getSongListByPlaylistId").size());
		ByteArrayOutputStream log = new ByteArrayOutputStream();
		PrintStream out = System.out;
		// Each byte goes to both the buffer and the real output; autoflush keeps the console live.
		System.setOut(new PrintStream(new FilterOutputStream(out) {
			public void write(int b) throws IOException {
				log.write(b);
				super.write(b);
			}
		}, true));
		try {
			Phone.row(1);
			Phone.waitText("Phát nhạc");
		} finally {
			// Restored in finally so a timeout still leaves System.out as it was.
			System.setOut(out);
		}
		// A limit of -1 keeps the trailing empty piece, so pieces minus one counts the lines: one
		// match gives two pieces, giving 1.
		assertEquals("the player opens once", 1, log.toString("UTF-8").split("show screen -2\n", -1).length - 1);
		Phone.command(-37);
		Phone.waitText("1. Đường Về Nhà");
		// Back twice: player to album songs, then album songs to the search screen.
		Phone.command(-37);
		Phone.waitText("Tìm kiếm");
	}
}
