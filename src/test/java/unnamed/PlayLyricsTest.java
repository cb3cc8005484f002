package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;
import java.util.Map;

import org.junit.Test;

import stub.MusicServer;

/** C5, C6: the playing song's lyrics (online, saved, read offline) and songs by the same singer. */
public class PlayLyricsTest {

	/** C5: lyrics come from the server, show in "Lời hát", are saved to the card and read back offline. */
	@Test
	public void lyricsFetchedSavedAndReadOffline() throws Exception {
		PlayPhone.play(1);
		Phone.command(-39);
		Phone.waitText("Đường về nhà qua cánh đồng");
		Phone.waitText("Lời hát");
		List<Map<String, String>> asked = MusicServer.received("Song.getSongById");
		assertEquals("S04", asked.get(asked.size() - 1).get("id"));
		// The lyrics are saved under the song's id in the card's MusicBox folder.
		Phone.waitFor(() -> Phone.card("MusicBox/S04.lyr").isFile(), "lyrics not saved");
		PlayPhone.closeDialog();
		Phone.waitText("Nghe nhạc");
		// Static and shared with later tests, so finally turns it back off.
		DownloadManager.offlineMode = true;
		try {
			Phone.command(-39);
			Phone.waitText("Con về với mùa đông");
			// No new request, so the offline lyrics came from the saved file.
			assertEquals(asked.size(), MusicServer.received("Song.getSongById").size());
		} finally {
			DownloadManager.offlineMode = false;
		}
	}

	/** C6: "Cùng ca sĩ" searches the playing song's singer; back returns to the player. */
	@Test
	public void songsBySameSinger() throws Exception {
		PlayPhone.play(1);
		Phone.command(-52);
		Phone.waitText("Lời Chào Ngắn");
		String t = Phone.text();
		// "Mùa Xuân Về" belongs to another singer and must not appear.
		assertTrue(t, t.contains("Tìm kiếm") && t.contains("Phố Đêm") && !t.contains("Mùa Xuân Về"));
		List<Map<String, String>> asked = MusicServer.received("Search.getSongListByArtist");
		assertEquals("Hoàng Long", asked.get(asked.size() - 1).get("keyword"));
		Phone.command(-37);
		Phone.waitText("Nghe nhạc");
		Phone.waitText("Đường Về Nhà");
	}
}
