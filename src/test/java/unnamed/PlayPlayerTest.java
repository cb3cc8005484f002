package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

import org.junit.Test;

/** C1, C2, C4, C7, C8: playing a chart song and the player's buttons, queue, return and volume. */
public class PlayPlayerTest {

	/** C1: a song picked in a list plays from the server's stream, the list becomes the queue. */
	@Test
	public void songPickedInListStreams() throws Exception {
		PlayPhone.play(1);
		String t = Phone.text();
		assertTrue(t, t.contains("Nghe nhạc") && t.contains("Đường Về Nhà") && t.contains("Hoàng Long") && t.contains("2/8"));
		assertTrue(PlayPhone.fetched("S04") > 0);
		assertEquals(Player.STARTED, PlayPhone.player().getState());
	}

	/** C1: a song downloaded to the card (from an offline playlist) plays from its card copy. */
	@Test
	public void downloadedSongPlaysFromCard() throws Exception {
		PlayPhone.play(1);
		Phone.command(-52);
		Phone.waitText("Lời Chào Ngắn");
		Phone.row(3);
		PlayPhone.started();
		PlayOfflinePlaylistTest.openCreate();
		Phone.type(0, "Nhạc ngắn");
		Phone.choose("Tạo mới");
		Phone.waitText("Bài hát đã được đưa vào playlist offline của bạn.");
		PlayPhone.closeDialog();
		PlayPhone.press(101);
		Phone.waitFor(() -> !"S06".equals(DownloadManager.getInstance().currentSongId), "still S06");
		Phone.command(-126);
		Phone.choose("Cá nhân");
		Phone.choose("Playlist của tôi (1)");
		Phone.row(0);
		Phone.waitText("Lời Chào Ngắn");
		Phone.command(-123);
		Phone.waitFor(() -> Phone.card("MusicBox/S06.mp3").isFile() && !Phone.text().contains("Đang tải về"), "not downloaded");
		int fetched = PlayPhone.fetched("S06"), open = CardSteps.openFiles();
		Phone.row(0);
		PlayPhone.started();
		assertEquals("file:///E:/MusicBox/S06.mp3", MusicPlayer.getUrl(MusicPlayer.getInstance()));
		assertEquals(fetched, PlayPhone.fetched("S06"));
		assertEquals("the card file looked up stays open", open, CardSteps.openFiles());
	}

	/** C2: next, previous, wrap-around from the first song, pause and play. */
	@Test
	public void playerButtons() throws Exception {
		PlayPhone.play(0);
		PlayPhone.press(101);
		Phone.waitText("2/8");
		PlayPhone.started();
		assertTrue(Phone.text().contains("Đường Về Nhà"));
		PlayPhone.press(102);
		Phone.waitText("1/8");
		PlayPhone.started();
		PlayPhone.press(102);
		Phone.waitText("8/8");
		PlayPhone.started();
		assertTrue(Phone.text().contains("Biển Xanh"));
		PlayPhone.press(100);
		Phone.waitText("Tạm dừng");
		assertEquals(Player.PREFETCHED, PlayPhone.player().getState());
		PlayPhone.press(100);
		Phone.waitText("Phát nhạc");
		assertEquals(Player.STARTED, PlayPhone.player().getState());
	}

	/** C4: the queue opens over the player, a row plays that song, "Đóng" gives the player's commands back. */
	@Test
	public void queuePicksSong() throws Exception {
		PlayPhone.play(1);
		Phone.command(-48);
		Phone.waitFor(() -> Phone.list() != null, "no queue");
		Phone.waitText("8. Biển Xanh");
		Phone.key(Phone.LEFT); // from the queue, left goes to "previous" and right to "next"
		assertEquals("102", Phone.form().focus.getName());
		Phone.onUi(() -> Phone.form().setFocus(Phone.list()));
		Phone.key(Phone.RIGHT);
		assertEquals("101", Phone.form().focus.getName());
		Phone.row(3);
		Phone.waitText("4/8");
		PlayPhone.started();
		assertTrue(Phone.text().contains("Bạn Bè"));
		assertEquals("S11", DownloadManager.getInstance().currentSongId);
		Phone.command(-100);
		Phone.waitText("[Mở playlist]");
	}

	/** C7: after leaving the player, the list's command returns to it without restarting the song. */
	@Test
	public void backToPlayerFromList() throws Exception {
		PlayPhone.play(2);
		int fetched = PlayPhone.fetched("S01");
		Phone.command(-37);
		Phone.waitText("8. Biển Xanh");
		Phone.command(-49);
		Phone.waitText("Nghe nhạc");
		Phone.waitText("Mùa Xuân Về");
		assertEquals(fetched, PlayPhone.fetched("S01"));
		assertEquals(Player.STARTED, PlayPhone.player().getState());
	}

	/** C8: up opens the volume overlay; up and down there move the player's volume by 10. */
	@Test
	public void volumeOverlay() throws Exception {
		PlayPhone.play(1);
		Phone.key(Phone.UP);
		Phone.waitText("Âm lượng");
		Phone.key(Phone.DOWN);
		Phone.key(Phone.DOWN);
		Phone.key(Phone.DOWN);
		Phone.key(Phone.UP);
		VolumeControl v = (VolumeControl) PlayPhone.player().getControl("VolumeControl");
		assertEquals(80, v.getLevel());
		Phone.waitFor(() -> !Phone.text().contains("Âm lượng"), "overlay stays");
		assertFalse(Phone.form() instanceof Dialog);
		MusicPlayer.volume = 100;
	}
}
