package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.media.Player;

import org.junit.Test;

/** C3: what the player does when a song ends, as set on its "Tùy chỉnh" screen. */
public class PlayEndOfSongTest {

	/** Sets "Chuyển khi kết thúc bài" and "Lặp lại bài hát" on the player's settings, then goes back. */
	static void modes(boolean autoNext, boolean repeat) throws Exception {
		modes(autoNext, repeat, false);
	}

	static void modes(boolean autoNext, boolean repeat, boolean shuffle) throws Exception {
		Phone.command(-128);
		Phone.waitText("Lặp lại bài hát");
		boolean[] want = {autoNext, repeat, shuffle};
		// Pressing toggles, so only boxes that differ are pressed. The boxes are in the order
		// autoNext, repeat, shuffle.
		for (int i = 0; i < 3; i++)
			if (Phone.box(i).isChecked() != want[i])
				Phone.press(Phone.box(i));
		// The settings are stored as 1 and 0.
		assertEquals(autoNext ? 1 : 0, DownloadManager.autoNext);
		assertEquals(repeat ? 1 : 0, DownloadManager.repeatOne);
		assertEquals(shuffle ? 1 : 0, DownloadManager.shuffleMode);
		Phone.command(-37);
		Phone.waitText("Nghe nhạc");
	}

	static void toEnd() throws Exception {
		Player p = PlayPhone.player();
		// Media time is in microseconds: 300000 puts the song 0.3 s before its end.
		p.setMediaTime(p.getDuration() - 300000);
	}

	/** Auto-next on: the end of a song starts the next one; repeat one: it starts again; neither: the player stops. */
	@Test
	public void endGoesToNextRepeatsOrStops() throws Exception {
		PlayPhone.play(1);
		modes(true, false);
		toEnd();
		Phone.waitText("3/8");
		PlayPhone.started();
		assertTrue(Phone.text().contains("Mùa Xuân Về"));
		assertEquals("S01", DownloadManager.getInstance().currentSongId);
		modes(false, true);
		Player first = PlayPhone.player();
		toEnd();
		// Repeat makes a new Player, so the check compares identity, not state alone.
		Phone.waitFor(() -> PlayPhone.player() != first && PlayPhone.player().getState() == Player.STARTED, "not replayed");
		Phone.waitText("3/8");
		Phone.waitText("Mùa Xuân Về");
		modes(false, false);
		toEnd();
		Phone.waitText("Kết thúc !!!");
		// After the stop, no Player is kept.
		Phone.waitFor(() -> PlayPhone.player() == null, "not released");
		Phone.waitText("3/8");
	}

	/** C2 with shuffle on: "next" picks songs not played yet, so seven presses give seven different songs. */
	@Test
	public void shuffleNextPlaysUnplayedSongs() throws Exception {
		PlayPhone.play(0);
		modes(false, false, true);
		java.util.Set<String> seen = new java.util.HashSet<String>();
		for (int i = 0; i < 7; i++) {
			String was = DownloadManager.getInstance().currentSongId;
			PlayPhone.press(101);
			Phone.waitFor(() -> !was.equals(DownloadManager.getInstance().currentSongId), "no next song");
			PlayPhone.started();
			seen.add(DownloadManager.getInstance().currentSongId);
		}
		// Shuffle is turned off before the assertion, so a failed count still leaves it off.
		modes(false, false, false);
		// The starting song isn't counted, so seven presses must give seven songs, none of them
		// repeated.
		assertEquals(7, seen.size());
	}
}
