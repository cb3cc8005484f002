package unnamed;

import static org.junit.Assert.*;

import java.util.List;
import java.util.Vector;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import stub.MusicServer;

/** A2 declined, then A4 from the login form that follows. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class AccountUpdateTest {
	/** The links the program asked the phone to open. */
	static final List<String> links = new Vector<String>();

	static void offerUpdate() throws Exception {
		org.microemu.app.ui.Message.addListener((l, t, text, e) -> links.add(text.replaceAll(".* ", "")));
		MusicServer.start();
		MusicServer.setVersion("1.6");
		Phone.boot();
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
		assertTrue(links.isEmpty());
	}

	@Test
	public void b_registerOpensTheLinkAndExits() throws Exception {
		Phone.command(-289);
		Phone.waitFor(() -> !(org.microemu.MIDletBridge.getCurrentMIDlet() instanceof App.MusicMidlet), "still running");
		Phone.waitFor(() -> links.contains("http://accounts.example/mobile/register?ver=w"), "no register link");
	}
}
