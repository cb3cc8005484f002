/*
 * Runs against the stub music server with lan logged in and a paid quota of 3 for account 1001.
 * The tests cover the account screen, logout and login again, session expiry and program exit. All
 * tests share one running program, so name ordering keeps the exit test, prefixed with z, last.
 */
package unnamed;

import static org.junit.Assert.*;

import java.util.List;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import stub.MusicServer;

/** A5-A8 with the user logged in: account screen, log out and in again, re-login on 102, exit. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class AccountSessionTest {
	@BeforeClass
	public static void logIn() throws Exception {
		MusicServer.start();
		MusicServer.setCota("1001", 3);
		Phone.bootAs("lan", "matkhau1");
	}

	/** Opens the account screen (-119) from the main menu, logged in. */
	static void accountScreen() throws Exception {
		Phone.personal("Tài khoản");
		Phone.waitFor(() -> DownloadManager.currentScreenId == -119, "no account screen");
		// An earlier logout test leaves the screen showing the login link. Here -63 opens the
		// login form, so each test goes on logged in as lan.
		if (Phone.text().contains("[Đăng nhập]")) {
			Phone.command(-63);
			Phone.login("lan", "matkhau1");
			Phone.waitText("Chào lan");
		}
	}

	static String storedSessionKey() throws Exception {
		PreferencesStore s = new PreferencesStore();
		s.open();
		// Record 10 of the preferences store holds the session key; after logout it reads as an
		// empty string.
		return new String(s.read(10));
	}

	@Test
	public void accountScreenGreetsAndCountsFreePlusPaidDownloads() throws Exception {
		accountScreen();
		Phone.waitText("Chào lan");
		Phone.waitText("Bạn còn 53 lượt tải về."); // 50 free + 3 paid
	}

	@Test
	public void logoutClearsAndSavesTheSessionThenLoginFromAccountScreenReturnsThere() throws Exception {
		accountScreen();
		String key = storedSessionKey();
		assertFalse(key.isEmpty());
		Phone.command(-64);
		Phone.waitText("Bạn có muốn đăng xuất khỏi tài khoản lan ?");
		// -39 confirms the logout question. The logout request must carry the key stored before
		// logout, and the store is emptied afterwards.
		Phone.command(-39);
		Phone.waitText("Bạn chưa đăng nhập.");
		Phone.waitFor(() -> !MusicServer.received("User.logout").isEmpty(), "no logout sent");
		assertEquals(key, MusicServer.received("User.logout").get(0).get("session_key"));
		assertEquals("", storedSessionKey());

		Phone.command(-63);
		Phone.login("lan", "matkhau1");
		Phone.waitText("Chào lan");
		assertEquals(-119, DownloadManager.currentScreenId);
		assertFalse(Phone.form() instanceof Dialog);
	}

	@Test
	public void expiredSessionLogsInAgainAndSendsThePendingDeleteAgain() throws Exception {
		accountScreen();
		Phone.choose(" Playlist của tôi");
		Phone.waitText("Nhạc Trên Xe");
		// With every session expired, the first delete of P2 (the second row) fails. The program
		// must then log in again with the saved password cipher and send the delete again under a
		// new key.
		MusicServer.expireSessions();
		Phone.select(1);
		Phone.command(-61);
		Phone.command(-39);
		Phone.waitFor(() -> MusicServer.received("MyPlaylist.deletePlaylist").size() == 2, "delete not sent again");
		List<Map<String, String>> del = MusicServer.received("MyPlaylist.deletePlaylist");
		List<Map<String, String>> in = MusicServer.received("User.doSecureLogin");
		assertEquals("P2", del.get(1).get("playlist_id"));
		assertNotEquals(del.get(0).get("session_key"), del.get(1).get("session_key"));
		assertEquals(in.get(0).get("password"), in.get(in.size() - 1).get("password")); // saved cipher reused
		Phone.waitFor(() -> !Phone.text().contains("Nhạc Trên Xe") && Phone.text().contains("Nhạc Buổi Sáng"), "list not reloaded");
	}

	@Test
	public void zExitAsksFirstThenEndsTheProgram() throws Exception {
		accountScreen();
		Phone.command(-126);
		Phone.waitText("Nổi bật");
		Phone.command(-37);
		Phone.waitText("Bạn có muốn thoát chương trình ?");
		Phone.command(-37);
		assertFalse(Phone.text().contains("thoát chương trình"));
		assertEquals(-127, DownloadManager.currentScreenId);
		// -37 opens the exit question again and -39 accepts it, which stops the MIDlet.
		Phone.command(-37);
		Phone.command(-39);
		Phone.waitFor(() -> !(org.microemu.MIDletBridge.getCurrentMIDlet() instanceof App.MusicMidlet), "still running");
	}
}
