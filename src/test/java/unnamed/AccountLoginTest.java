package unnamed;

import static org.junit.Assert.*;

import org.junit.Test;

import stub.MusicServer;

/** A3: the login form that the start requires, through all its answers. */
public class AccountLoginTest {
	static int logins() {
		return MusicServer.received("User.doSecureLogin").size();
	}

	@Test
	public void emptyFieldDoesNothingWrongPasswordAndLockOutShowMessagesGoodOneReachesMainMenu() throws Exception {
		Phone.boot();
		Phone.waitText("Đăng kí");
		Phone.login("lan", "");
		Phone.pause(500);
		assertEquals(0, logins());

		ScreenForm form = Phone.form();
		Phone.login("binh", "sai");
		Phone.waitFor(() -> Phone.form() != form && Phone.text().contains("Đăng kí"), "login form again");
		assertTrue(Phone.text().contains(Strings.LOGIN_ERROR));

		for (int i = 2; i <= 3; i++) {
			ScreenForm f = Phone.form();
			Phone.login("binh", "sai");
			Phone.waitFor(() -> Phone.form() != f && Phone.text().contains("Đăng kí"), "login form again");
		}
		assertTrue(Phone.text().contains("đăng nhập sai nhiều lần, vui lòng thử lại sau 3 phút"));

		Phone.login("lan", "matkhau1");
		Phone.waitText("Nổi bật");
		assertEquals(-127, DownloadManager.currentScreen2);
		assertEquals("lan", MusicServer.received("User.doSecureLogin").get(3).get("username"));
	}
}
