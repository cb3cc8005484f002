package unnamed;

import java.io.File;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.util.Vector;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.MicroEmulator;

import App.MusicMidlet;
import stub.Launcher;

/**
 * Drives the running MIDlet as a user does: boots it headless against the music stand-in, presses
 * keys and soft keys on the current screen, picks commands and list rows, and reads what it shows.
 */
public final class Phone {
	/**
	 * command() reaches commands only through LEFT_SOFT, RIGHT_SOFT, DOWN and FIRE.
	 */
	public static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5, LEFT_SOFT = -6, RIGHT_SOFT = -7;

	private Phone() {
	}

	/** Starts the program on an empty memory card and empty record stores. */
	public static void boot() throws Exception {
		// Deletes the card's parent folder recursively, so no files from an earlier boot remain.
		delete(Launcher.CARD.getParentFile());
		Launcher.startHeadless();
		waitFor(() -> Screen.getInstance().current != null, "no screen");
	}

	/** Fills the login form on top and presses its "Đăng nhập" button. */
	public static void login(String user, String password) {
		type(0, user);
		type(1, password);
		choose("Đăng nhập");
	}

	/** Boots, logs in from the login form the start shows and waits for the main menu. */
	public static void bootAs(String user, String password) throws Exception {
		boot();
		waitText("Đăng nhập");
		login(user, password);
		waitText("Thiết lập");
	}

	/** The main menu (-127), from any screen. */
	public static void home() throws Exception {
		// Closes every dialog on top. The pause lets the screen the program shows next appear
		// before the check.
		while (form() instanceof Dialog) {
			onUi(() -> ((Dialog) form()).dispose());
			pause(300); // what the program shows after a message comes once it is closed
		}
		if (DownloadManager.currentScreenId != -127)
			command(text().contains("[Trang chủ]") ? -126 : -37);
		waitFor(() -> DownloadManager.currentScreenId == -127 && !(form() instanceof Dialog), "no main menu");
	}

	/** "Cá nhân" (-14) from the main menu, then the button whose label starts with the given text. */
	public static void personal(String button) throws Exception {
		home();
		choose("Cá nhân");
		waitText("Danh sách ca sĩ");
		// Matched by prefix, because labels may carry a count, as in "Tất cả bài hát (25)".
		for (String l : text().split("\n"))
			if (l.startsWith(nfc(button))) {
				choose(l);
				return;
			}
		throw new AssertionError("no '" + button + "' on " + text());
	}

	/** The links the program asked the phone to open, and whether it ended itself (after watchPhone). */
	public static final Vector<String> links = new Vector<String>();
	/**
	 * Volatile: set on the emulator's thread, read by the test thread.
	 */
	public static volatile boolean exited;

	/**
	 * Puts a recorder in front of the emulator: it notes the links the program opens and its exit.
	 * Like a phone that must close the MIDlet before it opens a link, it answers platformRequest true.
	 */
	public static void watchPhone() {
		final MicroEmulator real = MIDletBridge.getMicroEmulator();
		// platformRequest is noted and answered true without reaching the emulator.
		// notifyDestroyed is noted and then still passed on.
		InvocationHandler h = (p, m, a) -> {
			if (m.getName().equals("platformRequest")) {
				links.add((String) a[0]);
				return true;
			}
			if (m.getName().equals("notifyDestroyed"))
				exited = true;
			return m.invoke(real, a);
		};
		MIDletBridge.setMicroEmulator((MicroEmulator) Proxy.newProxyInstance(Phone.class.getClassLoader(),
				new Class<?>[] { MicroEmulator.class }, h));
	}

	/** file:///E:/path on the memory card. */
	public static File card(String path) {
		return new File(Launcher.CARD, "E:/" + path);
	}

	/** The text of a store file of the card's TuneBoxDB folder. */
	public static String db(String name) throws Exception {
		return nfc(new String(Files.readAllBytes(card("TuneBoxDB/" + name).toPath()), "UTF-8"));
	}

	/**
	 * listFiles gives null for a plain or missing file, which is then only deleted.
	 */
	static void delete(File f) {
		File[] k = f.listFiles();
		if (k != null)
			for (File c : k)
				delete(c);
		f.delete();
	}

	static javax.microedition.lcdui.Display display;

	static boolean running() {
		// Once the MIDlet has ended it is no longer the current one, so this turns false.
		return MIDletBridge.getCurrentMIDlet() == MusicMidlet.mMidlet;
	}

	/** Runs r on the program's event thread and waits for it (not once the program has ended). */
	public static void onUi(Runnable r) {
		// Returns at once after the program has ended, so callers don't wait on an event thread
		// that won't run.
		if (!running())
			return;
		if (display == null)
			display = javax.microedition.lcdui.Display.getDisplay(MusicMidlet.mMidlet);
		// Arrays, so the runnable on the other thread can hand back its result.
		final Throwable[] err = new Throwable[1];
		final boolean[] done = new boolean[1];
		display.callSerially(() -> {
			try {
				r.run();
			} catch (Throwable t) {
				err[0] = t;
			}
			synchronized (done) {
				done[0] = true;
				done.notifyAll();
			}
		});
		synchronized (done) {
			// Waits at most 10 s and stops early if the program ends. A timeout returns without an
			// error.
			long end = System.currentTimeMillis() + 10000;
			while (!done[0] && System.currentTimeMillis() < end && running())
				try {
					done.wait(100);
				} catch (InterruptedException e) {
				}
		}
		// An error thrown on the event thread is rethrown here, for example the AssertionError of
		// command().
		if (err[0] != null)
			throw new RuntimeException(err[0]);
	}

	public static ScreenForm form() {
		return Screen.getInstance().current;
	}

	/** Presses a key on the phone and releases it once the press is handled and painted. */
	public static void key(int code) {
		DisplayAccess d = MIDletBridge.getMIDletAccess().getDisplayAccess();
		d.keyPressed(code);
		// An empty runnable returns only once the earlier events have been handled. Without it,
		// the release could overtake the press.
		onUi(() -> {
		});
		d.keyReleased(code);
		onUi(() -> {
		});
		pause(100);
	}

	/**
	 * Runs the command with this id of the current screen with its soft key: the first on the right
	 * one, a second on the left one, more from the menu that the left one opens (arrows, then FIRE).
	 */
	public static void command(int id) {
		// at[0] ends as the command's index and at[1] as the count. They are arrays because the
		// lambda writes them.
		int[] at = new int[2];
		onUi(() -> {
			ScreenForm f = form();
			at[1] = f.commands.size();
			for (at[0] = 0; at[0] < at[1]; at[0]++)
				if (((DialogButton) f.commands.elementAt(at[0])).getId() == id)
					return;
			throw new AssertionError("no command " + id + " on " + text());
		});
		// Index 0 is on the right soft key. With exactly two commands, the other is on the left.
		// Otherwise the left key opens a menu starting at index 1: index 3 gives LEFT_SOFT, DOWN,
		// DOWN, FIRE.
		if (at[0] == 0)
			key(RIGHT_SOFT);
		else if (at[1] == 2)
			key(LEFT_SOFT);
		else {
			key(LEFT_SOFT);
			for (int i = 1; i < at[0]; i++)
				key(DOWN);
			key(FIRE);
		}
	}

	/** Moves the focus to the component showing this text and presses FIRE. */
	public static void choose(String label) {
		onUi(() -> {
			Component c = find(form(), label);
			// Only a focusable label can be picked with FIRE.
			if (c == null || !c.isFocusable())
				throw new AssertionError("no '" + label + "' that takes the focus on " + text());
			form().setFocus(c);
		});
		key(FIRE);
	}

	/** Selects row i of the list on the current screen and presses FIRE. */
	public static void row(int i) {
		onUi(() -> {
			PlaylistManager l = list();
			if (l == null)
				throw new AssertionError("no list on " + text());
			form().setFocus(l);
			l.setSelectedIndex(i);
		});
		key(FIRE);
	}

	/** Index of the first row of the shown list whose name holds this text (some lists come in random order). */
	public static int rowOf(String name) throws Exception {
		// Waits first, so the rows are loaded before they are searched.
		waitText(name);
		SongAdapter a = list().getList();
		for (int i = 0; i < a.size(); i++)
			if (nfc(name(a.getItem(i))).contains(nfc(name)))
				return i;
		throw new AssertionError("no row " + name + " on " + text());
	}

	/** Moves the list cursor to row i, without opening it. */
	public static void select(int i) {
		onUi(() -> list().setSelectedIndex(i));
	}

	public static PlaylistManager list() {
		// The first visible list in the order all() walks the screen, or null when there is none.
		Vector v = new Vector();
		all(form(), v);
		for (int i = 0; i < v.size(); i++)
			if (v.elementAt(i) instanceof PlaylistManager && ((Component) v.elementAt(i)).isVisible())
				return (PlaylistManager) v.elementAt(i);
		return null;
	}

	/** Types text into the text field number index of the screen. */
	public static void type(int index, String s) {
		onUi(() -> nth(GuideItem.class, index).setText(s));
	}

	/** The i-th component of this kind on the current screen. */
	public static <T> T nth(Class<T> kind, int i) {
		Vector v = new Vector();
		all(form(), v);
		for (Object o : v)
			if (kind.isInstance(o) && i-- == 0)
				return kind.cast(o);
		throw new AssertionError("no " + kind.getSimpleName() + " " + i + " on " + text());
	}

	/** The i-th tick box of the current screen. */
	public static CheckBoxItem box(int i) {
		return nth(CheckBoxItem.class, i);
	}

	/** Focuses c and presses FIRE on it, as the user does. */
	public static void press(Component c) {
		onUi(() -> form().setFocus(c));
		key(FIRE);
	}

	static Component find(ItemContainer c, String label) {
		Vector v = new Vector();
		all(c, v);
		for (int i = 0; i < v.size(); i++) {
			Component k = (Component) v.elementAt(i);
			// Hidden labels are skipped. Both sides are compared in NFC, and a null text compares
			// as "null".
			if (k instanceof LabelItem && nfc(label).equals(nfc(String.valueOf(((LabelItem) k).getText()))) && k.isVisible())
				return k;
		}
		return null;
	}

	static void all(ItemContainer c, Vector out) {
		// The title bar comes first, so its text leads what text() shows.
		if (c instanceof ScreenForm)
			out.addElement(((ScreenForm) c).titleBar);
		for (int i = 0; i < c.items.size(); i++) {
			Component k = (Component) c.items.elementAt(i);
			out.addElement(k);
			if (k instanceof ItemContainer)
				all((ItemContainer) k, out);
		}
	}

	/** Everything the current screen (and the forms below a dialog) shows as text, a line each. */
	public static String text() {
		StringBuffer b = new StringBuffer();
		// Goes from a dialog down through the forms below it, so text behind a dialog still
		// counts.
		for (ScreenForm f = form(); f != null; f = f instanceof Dialog ? ((Dialog) f).below : null)
			b.append(text(f));
		return b.toString();
	}

	/** What this form alone shows as text, a line each. */
	public static String text(ScreenForm f) {
		StringBuffer b = new StringBuffer();
		Vector v = new Vector();
		all(f, v);
		for (int i = 0; i < v.size(); i++) {
			Object k = v.elementAt(i);
			if (k instanceof LabelItem && ((LabelItem) k).getText() != null)
				b.append(((LabelItem) k).getText()).append('\n');
			else if (k instanceof GuideItem)
				b.append(((GuideItem) k).getText()).append('\n');
			else if (k instanceof PlaylistManager) {
				SongAdapter a = ((PlaylistManager) k).getList();
				for (int j = 0; a != null && j < a.size(); j++)
					b.append(name(a.getItem(j))).append('\n');
			}
		}
		// Commands are listed last, in brackets. home() looks for "[Trang chủ]" this way.
		for (int i = 0; i < f.commands.size(); i++)
			b.append('[').append(((DialogButton) f.commands.elementAt(i)).getText()).append("]\n");
		return nfc(b.toString());
	}

	/** The program writes some letters decomposed: texts are compared composed. */
	public static String nfc(String s) {
		return java.text.Normalizer.normalize(s, java.text.Normalizer.Form.NFC);
	}

	/**
	 * Rows that have no getName are shown by their toString.
	 */
	static String name(Object o) {
		try {
			Method m = o.getClass().getMethod("getName");
			return String.valueOf(m.invoke(o));
		} catch (Exception e) {
			return String.valueOf(o);
		}
	}

	public interface Check {
		boolean ok() throws Exception;
	}

	public static void waitFor(Check c, String what) throws Exception {
		waitFor(c, what, 20);
	}

	/** Waits up to s seconds until c holds. */
	public static void waitFor(Check c, String what, int s) throws Exception {
		// 1000L keeps the product a long.
		long end = System.currentTimeMillis() + s * 1000L;
		while (System.currentTimeMillis() < end) {
			try {
				if (c.ok())
					return;
			} catch (RuntimeException e) {
			}
			pause(100);
		}
		throw new AssertionError(what + "; screen shows:\n" + text());
	}

	/** Waits until the screen shows this text. */
	public static void waitText(String s) throws Exception {
		// The text is normalized to NFC, because text() is NFC too.
		waitFor(() -> text().contains(nfc(s)), "'" + s + "' not shown");
	}

	public static void pause(long ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
		}
	}
}
