package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

import org.junit.Test;

import stub.Launcher;

/**
 * E6: notice links. A damaged card copy gives the sound notice whose "Hướng dẫn" leads to a notice
 * with "Xem chi tiết" ("Đóng" just closes it); once the free downloads are used up, the quota
 * notice's "Xem chi tiết" opens the link and ends the program.
 */
public class SettingsNoticeLinkTest {
	@Test
	public void noticeLinksOpenAndExit() throws Exception {
		// a card with 49 of the 50 free downloads used (the program's own counter file)
		Phone.delete(Launcher.CARD.getParentFile());
		File e = new File(Launcher.CARD, "E:");
		e.mkdirs();
		try (DataOutputStream o = new DataOutputStream(new FileOutputStream(new File(e, "TuneBoxSong.d")))) {
			o.writeUTF(String.valueOf(49 * -369));
		}
		Launcher.startHeadless();
		Phone.watchPhone();
		Phone.waitText("Đăng nhập");
		Phone.login("lan", "matkhau1");
		Phone.waitText("Cá nhân");
		// copy an online playlist to the card and open it there
		CardSteps.copyMyPlaylist(1, "Nhạc Trên Xe");
		Phone.personal("Playlist của tôi (1)");
		Phone.waitFor(() -> Phone.list() != null && Phone.list().getList().size() > 0, "no playlists");
		Phone.row(0);
		Phone.waitText("[Tải về bài hát này]");
		// the 50th free download, then its card copy gets damaged and is played
		Phone.select(1);
		Phone.command(-123);
		File mp3 = Phone.card("MusicBox/S06.mp3");
		Phone.waitFor(() -> mp3.length() > 0 && !(Phone.form() instanceof Dialog), "not downloaded");
		try (FileOutputStream o = new FileOutputStream(mp3)) {
			o.write(new byte[3000]);
		}
		Phone.row(1);
		Phone.waitText("Âm thanh của ứng dụng đã bị tắt.");
		Phone.command(-99);
		Phone.waitText("[Xem chi tiết]");
		Phone.command(-37);
		Phone.pause(500);
		assertFalse(Phone.text().contains("[Xem chi tiết]"));
		assertTrue(Phone.links.isEmpty());
		assertFalse(Phone.exited);
		// no free download left and a quota of 0
		Phone.select(0);
		Phone.command(-123);
		Phone.waitText("Số bài hát được phép tải về của bạn bằng 0. Vui lòng đăng kí tài khoản VIP");
		Phone.command(-1590);
		Phone.waitFor(() -> Phone.exited, "the program did not end");
		assertEquals(Arrays.asList("http://music.example"), Phone.links);
	}
}
