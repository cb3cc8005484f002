package unnamed;

import static org.junit.Assert.assertEquals;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

import org.junit.Test;

import stub.Launcher;

/** E6: the notice that the download quota is used up offers "Xem chi tiết": it opens the link and exits. */
public class SettingsNoticeLinkTest {
	@Test
	public void detailLinkOfQuotaNoticeOpensAndExits() throws Exception {
		// a card whose 50 free downloads are used up (the program's own counter file)
		Phone.delete(Launcher.CARD.getParentFile());
		File e = new File(Launcher.CARD, "E:");
		e.mkdirs();
		try (DataOutputStream o = new DataOutputStream(new FileOutputStream(new File(e, "TuneBoxSong.d")))) {
			o.writeUTF(String.valueOf(50 * -369));
		}
		Launcher.startHeadless();
		SettingsSteps.watchPhone();
		Phone.waitText("Đăng nhập");
		Phone.type(0, "lan");
		Phone.type(1, "matkhau1");
		Phone.choose("Đăng nhập");
		Phone.waitText("Cá nhân");
		// copy an online playlist to the card, then ask to download one of its songs
		Phone.choose("Cá nhân");
		Phone.waitText("Tài khoản");
		Phone.choose("Tài khoản");
		Phone.waitText(" Playlist của tôi");
		Phone.choose(" Playlist của tôi");
		Phone.waitText("Nhạc Trên Xe");
		Phone.onUi(() -> Phone.list().setSelectedIndex(1));
		Phone.command(-62);
		Phone.waitFor(() -> DownloadManager.playlists != null && DownloadManager.playlists.size() == 1
				&& !(Phone.form() instanceof Dialog), "not copied");
		Phone.command(-126);
		Phone.waitText("Cá nhân");
		Phone.choose("Cá nhân");
		Phone.waitText("Playlist của tôi (1)");
		Phone.choose("Playlist của tôi (1)");
		Phone.waitFor(() -> Phone.list() != null && Phone.list().getModel().size() > 0, "no playlists");
		Phone.row(0);
		Phone.waitText("[Tải về bài hát này]");
		Phone.command(-123);
		Phone.waitText("Số bài hát được phép tải về của bạn bằng 0. Vui lòng đăng kí tài khoản VIP");
		Phone.command(-1590);
		Phone.waitFor(() -> SettingsSteps.exited, "the program did not end");
		assertEquals(Arrays.asList("http://music.example"), SettingsSteps.links);
	}
}
