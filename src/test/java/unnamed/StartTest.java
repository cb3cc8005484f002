package unnamed;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** A1: the start shows the splash, checks the version and, with no account saved, the login form. */
public class StartTest {
	@Test
	public void startAsksForLoginWhenNoAccountIsSaved() throws Exception {
		Phone.boot();
		Phone.waitText("Đăng nhập");
		assertTrue(stub.MusicServer.received("app.getinfo").size() > 0);
	}
}
