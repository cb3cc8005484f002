package unnamed;

import java.io.File;
import java.lang.reflect.Method;
import java.util.Vector;

import App.MusicMidlet;
import stub.Launcher;

/**
 * Drives the running MIDlet as a user does: boots it headless against the music stand-in, presses
 * keys and soft keys on the current screen, picks commands and list rows, and reads what it shows.
 */
public final class Phone {
	public static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5, LEFT_SOFT = -6, RIGHT_SOFT = -7;

	private Phone() {
	}

	/** Starts the program on an empty memory card and empty record stores. */
	public static void boot() throws Exception {
		delete(Launcher.CARD.getParentFile());
		Launcher.startHeadless();
		waitFor(() -> Screen.getInstance().current != null, "no screen");
	}

	static void delete(File f) {
		File[] k = f.listFiles();
		if (k != null)
			for (File c : k)
				delete(c);
		f.delete();
	}

	/** Runs r on the program's event thread and waits for it. */
	public static void onUi(Runnable r) {
		final Throwable[] err = new Throwable[1];
		final boolean[] done = new boolean[1];
		javax.microedition.lcdui.Display.getDisplay(MusicMidlet.mMidlet).callSerially(() -> {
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
			long end = System.currentTimeMillis() + 10000;
			while (!done[0] && System.currentTimeMillis() < end)
				try {
					done.wait(100);
				} catch (InterruptedException e) {
				}
		}
		if (err[0] != null)
			throw new RuntimeException(err[0]);
	}

	public static ScreenForm form() {
		return Screen.getInstance().current;
	}

	public static void key(int code) {
		onUi(() -> {
			ScreenForm f = form();
			f.handleKeyEvent(code);
			f.keyUp(code);
		});
		pause(100);
	}

	/** Runs the command with this id of the current screen, as its soft key or menu does. */
	public static void command(int id) {
		onUi(() -> {
			ScreenForm f = form();
			for (int i = 0; i < f.commands.size(); i++) {
				DialogButton c = (DialogButton) f.commands.elementAt(i);
				if (c.getId() == id) {
					f.openDialog(c);
					return;
				}
			}
			throw new AssertionError("no command " + id + " on " + text());
		});
		pause(100);
	}

	/** Moves the focus to the component showing this text and presses FIRE. */
	public static void choose(String label) {
		onUi(() -> {
			Component c = find(form(), label);
			if (c == null)
				throw new AssertionError("no '" + label + "' on " + text());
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

	public static PlaylistManager list() {
		Vector v = new Vector();
		all(form(), v);
		for (int i = 0; i < v.size(); i++)
			if (v.elementAt(i) instanceof PlaylistManager && ((Component) v.elementAt(i)).isVisible())
				return (PlaylistManager) v.elementAt(i);
		return null;
	}

	/** Types text into the text field that has the focus or the first one on the screen. */
	public static void type(int index, String s) {
		onUi(() -> {
			Vector v = new Vector();
			all(form(), v);
			int n = 0;
			for (int i = 0; i < v.size(); i++)
				if (v.elementAt(i) instanceof GuideItem && n++ == index) {
					((GuideItem) v.elementAt(i)).setText(s);
					return;
				}
			throw new AssertionError("no text field " + index + " on " + text());
		});
	}

	static Component find(ItemContainer c, String label) {
		Vector v = new Vector();
		all(c, v);
		for (int i = 0; i < v.size(); i++) {
			Component k = (Component) v.elementAt(i);
			if (k instanceof LabelItem && nfc(label).equals(nfc(String.valueOf(((LabelItem) k).getText()))) && k.isVisible())
				return k;
		}
		return null;
	}

	static void all(ItemContainer c, Vector out) {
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
		for (ScreenForm f = form(); f != null; f = f instanceof Dialog ? ((Dialog) f).below : null) {
			Vector v = new Vector();
			all(f, v);
			for (int i = 0; i < v.size(); i++) {
				Object k = v.elementAt(i);
				if (k instanceof LabelItem && ((LabelItem) k).getText() != null)
					b.append(((LabelItem) k).getText()).append('\n');
				else if (k instanceof GuideItem)
					b.append(((GuideItem) k).getText()).append('\n');
				else if (k instanceof PlaylistManager) {
					SongAdapter a = ((PlaylistManager) k).getModel();
					for (int j = 0; a != null && j < a.size(); j++)
						b.append(name(a.getItem(j))).append('\n');
				}
			}
			for (int i = 0; i < f.commands.size(); i++)
				b.append('[').append(((DialogButton) f.commands.elementAt(i)).getText()).append("]\n");
		}
		return nfc(b.toString());
	}

	/** The program writes some letters decomposed: texts are compared composed. */
	public static String nfc(String s) {
		return java.text.Normalizer.normalize(s, java.text.Normalizer.Form.NFC);
	}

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
		long end = System.currentTimeMillis() + 20000;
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
		waitFor(() -> text().contains(nfc(s)), "'" + s + "' not shown");
	}

	public static void pause(long ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
		}
	}
}
