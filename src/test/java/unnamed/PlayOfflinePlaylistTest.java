package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** C9, C10: the playing song goes into an offline playlist; a new offline playlist is made by name. */
public class PlayOfflinePlaylistTest {

	/** Opens "Tạo danh sách offline" from the player's add button (directly, or by "Tạo mới" when lists exist). */
	static void openCreate() throws Exception {
		PlayPhone.press(104);
		Phone.waitFor(() -> Phone.text().contains("Tạo danh sách offline") || Phone.text().contains("Thêm vào playlist"), "no dialog");
		// With no offline list yet the create dialog opens directly. Otherwise 2861010 ("Tạo mới")
		// opens it from the list dialog.
		if (!Phone.text().contains("Tạo danh sách offline"))
			Phone.command(2861010);
		Phone.waitText("Tạo danh sách offline");
	}

	/** C9: add the playing song to a new list, then the next song to the same list picked by row. */
	@Test
	public void addPlayingSongToOfflinePlaylist() throws Exception {
		PlayPhone.play(1);
		openCreate();
		Phone.type(0, "Nhạc chiều");
		Phone.choose("Tạo mới");
		Phone.waitText("Bài hát đã được đưa vào playlist offline của bạn.");
		PlayPhone.closeDialog();
		// The list just made is the last one.
		int list = DownloadManager.playlists.size() - 1;
		Phone.waitFor(() -> Phone.db("Playlist.db").contains("Nhạc chiều") && Phone.db("Songplaylist.db").contains("S04"), "not saved");
		PlayPhone.press(101);
		Phone.waitText("3/8");
		PlayPhone.started();
		PlayPhone.press(104);
		Phone.waitText("Thêm vào playlist");
		// Relies on the dialog listing playlists in the order of DownloadManager.playlists.
		Phone.row(list);
		Phone.waitText("Bài hát đã được đưa vào playlist offline của bạn.");
		PlayPhone.closeDialog();
		// Song ids are joined by ';' in the order they were added.
		Phone.waitFor(() -> Phone.db("Songplaylist.db").contains("S04;S01") && Phone.db("SongOff.db").contains("Mùa Xuân Về"), "not added");
		assertEquals("S04;S01", DownloadManager.playlistMeta.elementAt(list));
	}

	/** C10: an empty name does nothing; a new name makes a list holding the playing song. */
	@Test
	public void createOfflinePlaylistByName() throws Exception {
		PlayPhone.play(4);
		openCreate();
		int before = DownloadManager.playlists.size();
		// A name of blanks only counts as empty. After the pause, the same dialog and the same
		// number of lists must still be there.
		Phone.type(0, "   ");
		Phone.choose("Tạo mới");
		Phone.pause(500);
		assertTrue(Phone.text().contains("Tạo danh sách offline"));
		assertEquals(before, DownloadManager.playlists.size());
		Phone.type(0, "Nhạc sáng");
		Phone.choose("Tạo mới");
		Phone.waitText("Bài hát đã được đưa vào playlist offline của bạn.");
		PlayPhone.closeDialog();
		assertEquals(before + 1, DownloadManager.playlists.size());
		// The new list sits at the old count as its index.
		assertEquals("S07", DownloadManager.playlistMeta.elementAt(before));
		Phone.waitFor(() -> Phone.db("Playlist.db").contains("Nhạc sáng"), "not saved");
	}
}
