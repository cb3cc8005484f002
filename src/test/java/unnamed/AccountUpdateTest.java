/*
 * Boots against a server that reports version 1.6, so the update question appears. The tests then
 * decline it and register from the login form that follows. a_ leaves the login form showing, and
 * b_ relies on that under name ordering.
 */
package unnamed;

import static org.junit.Assert.*;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import stub.MusicServer;

/** A2 declined, then A4 from the login form that follows. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class AccountUpdateTest {
	static void offerUpdate() throws Exception {
		MusicServer.start();
		MusicServer.setVersion("1.6");
		Phone.boot();
		Phone.watchPhone();
		Phone.waitText("Phiên bản 1.6. Bạn có muốn tải về ?");
	}

	@BeforeClass
	public static void start() throws Exception {
		offerUpdate();
	}

	@Test
	public void a_declineGoesOnToLogin() throws Exception {
		Phone.command(-37);
		Phone.waitText("Đăng kí");
		assertFalse(Phone.text().contains("Cập nhật"));
		assertTrue(Phone.links.isEmpty());
	}

	@Test
	public void b_registerOpensTheLinkAndExits() throws Exception {
		// -289 is the register command; it opens the registration link and ends the program.
		Phone.command(-289);
		Phone.waitFor(() -> !(org.microemu.MIDletBridge.getCurrentMIDlet() instanceof App.MusicMidlet), "still running");
		Phone.waitFor(() -> Phone.links.contains("http://accounts.example/mobile/register?ver=w"), "no register link");
	}
}
