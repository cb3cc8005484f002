package unnamed;

import org.junit.Test;

/** A2 accepted: the update link opens (the program ends on its own only on the platforms it names). */
public class AccountUpdateAcceptTest {
	@Test
	public void acceptOpensTheUpdateLink() throws Exception {
		AccountUpdateTest.offerUpdate();
		// -39 accepts the version offer that offerUpdate waited for.
		Phone.command(-39);
		Phone.waitFor(() -> Phone.links.contains("http://download.music.example/app.jad"), "no update link");
	}
}
