package unnamed;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;
import java.util.Vector;

import org.microemu.MIDletBridge;
import org.microemu.MicroEmulator;

/** Steps the Settings tests share: log in to the main menu, press a tick box, watch the exit. */
final class SettingsSteps {
	/** The links the program asked the phone to open, and whether it ended itself. */
	static final Vector<String> links = new Vector<String>();
	static volatile boolean exited;

	private SettingsSteps() {
	}

	/** Boots, logs in as lan and waits for the main menu. */
	static void bootToMainMenu() throws Exception {
		Phone.boot();
		watchPhone();
		Phone.waitText("Đăng nhập");
		Phone.type(0, "lan");
		Phone.type(1, "matkhau1");
		Phone.choose("Đăng nhập");
		Phone.waitText("Thiết lập");
	}

	/**
	 * Puts a recorder in front of the emulator: it notes the links the program opens and its exit.
	 * Like a phone that must close the MIDlet before it opens a link, it answers platformRequest true.
	 */
	static void watchPhone() {
		final MicroEmulator real = MIDletBridge.getMicroEmulator();
		InvocationHandler h = (p, m, a) -> {
			if (m.getName().equals("platformRequest")) {
				links.add((String) a[0]);
				return true;
			}
			if (m.getName().equals("notifyDestroyed"))
				exited = true;
			return m.invoke(real, a);
		};
		MIDletBridge.setMicroEmulator((MicroEmulator) Proxy.newProxyInstance(SettingsSteps.class.getClassLoader(),
				new Class<?>[] { MicroEmulator.class }, h));
	}

	/** The i-th tick box of the current screen. */
	static CheckBoxItem box(int i) {
		Vector v = new Vector();
		Phone.all(Phone.form(), v);
		for (Object o : v)
			if (o instanceof CheckBoxItem && i-- == 0)
				return (CheckBoxItem) o;
		throw new AssertionError("no tick box " + i + " on " + Phone.text());
	}

	/** Focuses c and presses FIRE on it, as the user does. */
	static void press(Component c) {
		Phone.onUi(() -> Phone.form().setFocus(c));
		Phone.key(Phone.FIRE);
	}
}
