/*
 * Drives the logged-in program from the main menu through charts, topics, albums, singers, genres,
 * news and search. Each test checks both the screen text and the requests the stub server
 * recorded. Helpers type into text fields through the phone's editor and read the parameters of
 * the newest request. They also rewrite the server's genre data through reflection, so paging can
 * be tested with chosen song counts.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.TextBox;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import stub.MusicServer;

/** B1-B7: browsing the online catalogue from the main menu (logged in as lan). */
public class BrowseTest {
	@BeforeClass
	public static void logIn() throws Exception {
		Phone.bootAs("lan", "matkhau1");
	}

	/** Each test starts on the main menu. */
	@Before
	public void home() throws Exception {
		Phone.home();
	}

	/** Types into the first text field as a user does: FIRE opens the phone's editor, OK takes the text. */
	static void enter(String s) {
		GuideItem field = Phone.nth(GuideItem.class, 0);
		Phone.press(field);
		Phone.onUi(() -> {
			// Pressing the field made a TextBox the current screen. On the UI thread, the text is
			// set on it and OK is delivered to the field, as the editor would do.
			TextBox box = (TextBox) javax.microedition.lcdui.Display.getDisplay(App.MusicMidlet.mMidlet).getCurrent();
			box.setString(s);
			field.commandAction(new Command("OK", Command.OK, 1), box);
		});
		Phone.pause(200);
	}

	static List<Map<String, String>> got(String method) {
		return MusicServer.received(method);
	}

	static String last(String method, String param) {
		// Takes the newest request of that method; with none recorded, the list lookup throws.
		List<Map<String, String>> r = got(method);
		return r.get(r.size() - 1).get(param);
	}

	/** The screen history: back from a chart's songs goes to the chart list, then to the main menu. */
	@Test
	public void backWalksTheScreenHistory() throws Exception {
		Phone.choose("Xếp hạng");
		Phone.row(Phone.rowOf("bxh-bai-moi"));
		Phone.waitText("1. Mùa Xuân Mới");
		// -37 is back; screen id -1 is the chart list and -127 the main menu.
		Phone.command(-37);
		Phone.waitFor(() -> DownloadManager.currentScreenId == -1, "not back on the chart list");
		Phone.command(-37);
		Phone.waitFor(() -> DownloadManager.currentScreenId == -127, "not back on the main menu");
	}

	@Test
	public void chartShowsItsSongs() throws Exception {
		Phone.choose("Xếp hạng");
		Phone.row(Phone.rowOf("bxh-bai-moi"));
		Phone.waitText("Bảng xếp hạng bài hát mới");
		Phone.waitText("1. Mùa Xuân Mới\n2. Bạn Bè\n3. Tuổi Trẻ\n4. Lời Chào Ngắn\n5. Phố Đêm");
		assertEquals("bxh-bai-moi", last("Chart.getSongListByChartId", "id"));
	}

	@Test
	public void topicShowsItsSongs() throws Exception {
		Phone.choose("Nổi bật");
		Phone.waitText("Chủ đề nổi bật");
		Phone.row(Phone.rowOf("Nhạc mùa xuân"));
		Phone.waitText("1. Mùa Xuân Về\n2. Mùa Xuân Mới\n3. Ngày Nắng");
		assertEquals("T1", last("Topic.getSongListByTopicId", "id"));
	}

	@Test
	public void hotAlbumShowsItsSongs() throws Exception {
		Phone.choose("Album hot");
		Phone.waitText("Album hot");
		Phone.row(Phone.rowOf("Nắng Và Mưa"));
		Phone.waitText("1. Ngày Nắng\n2. Giấc Mơ Xa\n3. Mùa Thu Vàng");
	}

	@Test
	public void singersFilteredByTypedNameOpenTheirSongs() throws Exception {
		Phone.choose("Ca sĩ");
		Phone.waitText("Danh sách ca sĩ");
		Phone.rowOf("Hoàng Long");
		enter("thu");
		Phone.waitFor(() -> Phone.list().getList().size() == 1, "list not filtered");
		Phone.row(Phone.rowOf("Thu Trang"));
		Phone.waitText("1. Ngày Nắng\n2. Giấc Mơ Xa\n3. Mùa Thu Vàng");
		// The singer search is sent with the artist id A3 as its keyword, not the singer's name.
		assertEquals("A3", last("Search.getSongListByArtist", "keyword"));
	}

	@Test
	public void genreShowsItsSongsAndPagesOnlyFullPages() throws Exception {
		Phone.choose("Thể loại");
		Phone.waitText("Thể loại bài hát");
		Phone.row(Phone.rowOf("Trữ tình"));
		Phone.waitText("Trữ tình\n1. Mùa Xuân Về");
		Phone.waitText("7. Mùa Thu Vàng");
		assertEquals("G2", last("Genre.getSongListByGenreId", "id"));
		int asked = got("Genre.getSongListByGenreId").size();
		Phone.command(-40); // 7 songs: one page, nothing more to ask
		Phone.command(-41);
		Phone.pause(500);
		// An unchanged request count shows that neither paging command reached the server.
		assertEquals(asked, got("Genre.getSongListByGenreId").size());
	}

	/** Gives genre id n songs on the server (the catalogue's first nine over again). */
	@SuppressWarnings("unchecked")
	static void genreSongs(String id, int n) throws Exception {
		// db is a private static map in the stub server. Its genres list is edited in place, so
		// the next genre request sees the new songs.
		Field f = MusicServer.class.getDeclaredField("db");
		f.setAccessible(true);
		StringBuffer ids = new StringBuffer();
		for (int i = 0; i < n; i++)
			ids.append("S0").append(1 + i % 9).append(';');
		for (Map<String, String> g : ((Map<String, List<Map<String, String>>>) f.get(null)).get("genres"))
			if (g.get("ID").equals(id))
				g.put("Songs", ids.toString());
	}

	/** Runs the paging command and checks the genre page it asks for. */
	static void genrePage(int command, String page) throws Exception {
		int asked = got("Genre.getSongListByGenreId").size();
		Phone.command(command);
		// Waits until one more request has arrived, then checks its page parameter.
		Phone.waitFor(() -> got("Genre.getSongListByGenreId").size() == asked + 1, "no page asked");
		assertEquals(page, last("Genre.getSongListByGenreId", "page"));
		Phone.pause(300);
	}

	@Test
	public void genrePagesForwardAndBackAndANewGenreStartsAtPageOne() throws Exception {
		// Page one is expected to end at row 20, so 45 songs in G1 reach page 3 and 25 songs in G3
		// reach page 2.
		genreSongs("G1", 45);
		genreSongs("G3", 25);
		Phone.choose("Thể loại");
		Phone.waitText("Thể loại bài hát");
		Phone.row(Phone.rowOf("Nhạc trẻ"));
		Phone.waitText("20. ");
		genrePage(-40, "2");
		genrePage(-40, "3");
		genrePage(-41, "2");
		Phone.command(-37);
		Phone.waitText("Thể loại bài hát");
		Phone.row(Phone.rowOf("Nhạc thiếu nhi"));
		// Opening another genre must start again at page 1, even though page 2 was the last one
		// asked for G1.
		Phone.waitFor(() -> "G3".equals(last("Genre.getSongListByGenreId", "id")), "new genre not asked");
		assertEquals("1", last("Genre.getSongListByGenreId", "page"));
		Phone.waitText("20. ");
		genrePage(-40, "2");
	}

	@Test
	public void newsArticleShowsItsFullText() throws Exception {
		Phone.choose("Tin tức");
		Phone.waitText("Tin tức âm nhạc");
		Phone.row(Phone.rowOf("Thu Trang trở lại"));
		Phone.waitText("Đọc tin\nThu Trang trở lại");
		Phone.waitText("Thu Trang trở lại sân khấu sau một năm vắng bóng.");
		// -39 expands the article to its full text, after which the [Xem thêm] link is gone.
		Phone.command(-39);
		Phone.waitText("Sau một năm nghỉ ngơi, ca sĩ Thu Trang trở lại với album Nắng Và Mưa.");
		assertFalse(Phone.text().contains("[Xem thêm]"));
	}

	@Test
	public void searchByTitlePagesTheResults() throws Exception {
		Phone.choose("Tìm");
		Phone.waitText("Tìm kiếm");
		enter("mua");
		Phone.choose("Tìm");
		Phone.waitText("1. Mùa Xuân Về\n2. Cơn Mưa Chiều\n3. Mùa Thu Vàng\n4. Mùa Xuân Mới");
		assertEquals("1", last("Search.getSongListByTitle", "page"));
		Phone.command(-40);
		// Page 2 of the title search is empty, so the no-result message appears; -37 dismisses it
		// before -41.
		Phone.waitText("Không tìm thấy kết quả nào");
		assertEquals("2", last("Search.getSongListByTitle", "page"));
		Phone.command(-37);
		Phone.command(-41);
		Phone.waitFor(() -> got("Search.getSongListByTitle").size() == 3, "no previous page asked");
		Phone.pause(500);
		assertEquals("1", last("Search.getSongListByTitle", "page"));
		assertEquals("mua", last("Search.getSongListByTitle", "keyword"));
		// Splitting on the title and subtracting one counts how often it appears in the screen
		// text; exactly one is expected.
		assertEquals("the page shown before stays under the new one", 1, Phone.text().split("Mùa Xuân Về").length - 1);
	}
}
