package unnamed;

import org.junit.Test;

public class PlayScratchTest {
	static void p(String s) { System.out.println("=====" + s + "\n" + Phone.text()); }
	@Test
	public void explore() throws Exception {
		PlayPhone.play(1);
		PlayOfflinePlaylistTest.openCreate();
		Phone.type(0, "Nhạc chiều");
		Phone.choose("Tạo mới");
		Phone.waitText("Bài hát đã được đưa vào playlist offline của bạn.");
		PlayPhone.closeDialog();
		PlayPhone.press(101);
		Phone.waitText("Mùa Xuân Về");
		Phone.command(-126);
		Phone.waitText("Cá nhân");
		Phone.choose("Cá nhân");
		Phone.pause(1500);
		p("canhan");
		Phone.choose("Playlist của tôi (1)");
		Phone.pause(1500);
		p("pl");
		Phone.row(0);
		Phone.pause(1500);
		p("songs");
		Phone.command(-123);
		Phone.waitFor(() -> !Phone.text().contains("Đang tải về"), "download");
		p("download");
		System.out.println(java.util.Arrays.toString(PlayPhone.card("MusicBox").list()));
		int f = PlayPhone.fetched("S04");
		Phone.row(0);
		Phone.pause(2000);
		p("play");
		System.out.println("before " + f);
		System.out.println("URL " + MusicPlayer.getUrl(MusicPlayer.getInstance()) + " fetched " + PlayPhone.fetched("S04"));
	}
}
