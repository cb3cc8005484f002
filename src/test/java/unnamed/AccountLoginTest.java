package unnamed;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

import stub.MusicServer;

/** A3: the login form that the start requires, through all its answers. */
public class AccountLoginTest {
	/**
	 * Login requests the stub server has received so far.
	 */
	static int logins() {
		return MusicServer.received("User.doSecureLogin").size();
	}

	@Test
	public void emptyFieldDoesNothingWrongPasswordAndLockOutShowMessagesGoodOneReachesMainMenu() throws Exception {
		Phone.boot();
		Phone.waitText("Đăng kí");
		// "Thoát", then "Không" on the exit question, brings the login form back
		Phone.choose("Thoát");
		Phone.waitText("Bạn có muốn thoát chương trình ?");
		Phone.command(-37);
		Phone.waitFor(() -> Phone.text(Phone.form()).contains("Đăng kí"), "no login form after Không");
		// An empty password must send no login request.
		Phone.login("lan", "");
		Phone.pause(500);
		assertEquals(0, logins());

		// each message is read on top before the login form comes again; the third wrong one locks out
		for (int i = 1; i <= 3; i++) {
			Phone.login("binh", "sai");
			String message = i < 3 ? Strings.LOGIN_ERROR : "đăng nhập sai nhiều lần, vui lòng thử lại sau 3 phút";
			Phone.waitFor(() -> Phone.text(Phone.form()).contains(message), "no message on top");
			// Waits again to see that the message stays on top and is not replaced at once.
			Phone.pause(300);
			assertTrue(Phone.text(Phone.form()).contains(message));
			Phone.command(-37);
			Phone.waitFor(() -> Phone.text(Phone.form()).contains("Đăng kí"), "no login form after the message");
		}

		// the log (the console) gets neither the user name nor the password
		PrintStream out = System.out;
		ByteArrayOutputStream log = new ByteArrayOutputStream();
		// Catches the console in UTF-8, so it can be searched for the user name and password.
		System.setOut(new PrintStream(log, true, "UTF-8"));
		try {
			Phone.login("lan", "matkhau1");
			Phone.waitText("Nổi bật");
		} finally {
			System.setOut(out);
		}
		// \b stops "lan" inside a longer word from counting.
		assertFalse("user name or password in the log", log.toString("UTF-8").matches("(?s).*(\\blan\\b|matkhau1).*"));
		assertEquals(-127, DownloadManager.currentScreenId);
		assertFalse(Phone.form() instanceof Dialog);
		// Index 3: the three wrong logins came first, and the empty one sent nothing.
		assertEquals("lan", MusicServer.received("User.doSecureLogin").get(3).get("username"));
	}
}
