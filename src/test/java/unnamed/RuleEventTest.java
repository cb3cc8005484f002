package unnamed;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The toolkit's event delivery: a handler that throws leaves the phone answering its keys. */
public class RuleEventTest {
	static ScreenForm form(ActionListener l) {
		ScreenForm f = new ScreenForm("Thử");
		f.addCommand(new DialogButton("OK", 1));
		f.addListener(l);
		return f;
	}

	@Test
	public void aThrowingHandlerIsLoggedAndTheNextKeyIsHandled() throws Exception {
		Phone.boot();
		Phone.waitText("Đăng nhập");
		Phone.onUi(() -> ((Dialog) Phone.form()).dispose());
		Phone.onUi(form(e -> {
			throw new IllegalStateException("handler");
		})::show);
		Phone.key(Phone.RIGHT_SOFT);
		boolean[] ran = new boolean[1];
		Phone.onUi(form(e -> ran[0] = true)::show);
		Phone.key(Phone.RIGHT_SOFT);
		assertTrue(ran[0]);
	}
}
