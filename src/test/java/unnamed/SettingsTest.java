package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import stub.MusicServer;

/** E1, E2, E4, E5: settings and information, each started from the main menu. */
public class SettingsTest {
	@BeforeClass
	public static void start() throws Exception {
		Phone.bootAs("lan", "matkhau1");
	}

	@Before
	public void home() throws Exception {
		Phone.home();
	}

	/** E1: 128 kbps chosen in "Thiết lập" is what the next song list asks the server for. */
	@Test
	public void qualityChosenInSettingsIsAskedForByTheNextList() throws Exception {
		Phone.choose("Nổi bật"); // a list shown before: "Thiết lập" (-36) opens the settings all the same
		Phone.waitText("Nhạc mùa xuân");
		Phone.home();
		Phone.onUi(() -> DownloadManager.getInstance().handleCommand(-36));
		Phone.waitText("Chất lượng nhạc");
		CheckBoxItem low = Phone.box(0), high = Phone.box(1);
		assertTrue(low.isChecked());
		Phone.press(high);
		assertTrue(high.isChecked());
		assertFalse(low.isChecked());
		Phone.command(-126);
		Phone.choose("Nổi bật");
		Phone.waitText("Nhạc mùa xuân");
		Phone.row(0);
		Phone.waitFor(() -> !MusicServer.received("Topic.getSongListByTopicId").isEmpty(), "no topic songs asked");
		List<Map<String, String>> r = MusicServer.received("Topic.getSongListByTopicId");
		assertEquals("2", r.get(r.size() - 1).get("quality"));
	}

	/** E2: from the player's "Tùy chỉnh", auto-next and repeat one exclude each other; shuffle. */
	@Test
	public void playerCustomisingTogglesPlayModes() throws Exception {
		Phone.choose("Nổi bật");
		Phone.waitText("Nhạc mùa xuân");
		Phone.row(0);
		Phone.waitText("Danh sách bài hát");
		Phone.waitFor(() -> Phone.list() != null && Phone.list().getList().size() > 0, "no songs");
		Phone.row(0);
		Phone.waitText("[Tùy chỉnh]");
		Phone.command(-128);
		Phone.waitText("Chuyển khi kết thúc bài");
		assertFalse(Phone.text().contains("Chất lượng nhạc"));
		CheckBoxItem next = Phone.box(0), repeat = Phone.box(1), shuffle = Phone.box(2);
		Phone.press(next);
		assertEquals("  Bật", next.getText());
		assertEquals(1, DownloadManager.autoNext);
		Phone.press(repeat);
		assertEquals("  Bật", repeat.getText());
		assertEquals("  Tắt", next.getText());
		assertEquals(1, DownloadManager.repeatOne);
		assertEquals(0, DownloadManager.autoNext);
		Phone.press(shuffle);
		assertEquals("  Bật", shuffle.getText());
		assertEquals(1, DownloadManager.shuffleMode);
		Phone.press(shuffle);
		assertEquals("  Tắt", shuffle.getText());
		assertEquals(0, DownloadManager.shuffleMode);
	}

	/** E4: "Hướng dẫn sử dụng" on the main menu shows the guide; back returns to the menu. */
	@Test
	public void guideIsShown() throws Exception {
		Phone.command(-124);
		Phone.waitText(Strings.guideText);
		assertTrue(Phone.text().startsWith(Phone.nfc("Hướng dẫn sử dụng")));
		Phone.command(-37);
		Phone.waitText("[Giới thiệu]");
	}

	/** E5: "Giới thiệu" on the main menu shows the about text. */
	@Test
	public void aboutIsShown() throws Exception {
		Phone.command(-54);
		Phone.waitText(Strings.aboutText);
		assertTrue(Phone.text().startsWith(Phone.nfc("Giới thiệu")));
	}
}
