package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * The display: owns the one full-screen Canvas, shows the current form (a dialog over the forms
 * below it), passes keys and pointer events to it, runs the animation tick (every 50 ms) and is
 * also the platform object that measures native fonts (getImplementation()).
 */
public final class Screen implements Runnable {
	private static Screen instance;
	final Canvas canvas;
	ScreenForm current, pressedForm;
	Thread eventThread;
	/**
	 * True while a handler runs. deliver clears it under the lock and wakes the threads waiting on
	 * this Screen.
	 */
	boolean delivering;

	private Screen() {
		canvas = new Canvas() {
			protected void paint(Graphics g) {
				Screen.this.paint(g);
			}

			protected void keyPressed(int k) {
				deliver(0, k, 0);
			}

			protected void keyReleased(int k) {
				deliver(1, k, 0);
			}

			protected void keyRepeated(int k) {
				deliver(2, k, 0);
			}

			protected void pointerPressed(int x, int y) {
				deliver(3, x, y);
			}

			protected void pointerReleased(int x, int y) {
				deliver(4, x, y);
			}

			protected void sizeChanged(int w, int h) {
				// Marks the current form and every form below a dialog for layout at the next
				// paint.
				for (ScreenForm f = current; f != null; f = f instanceof Dialog ? ((Dialog) f).below : null)
					f.dirty = true;
			}
		};
		canvas.setFullScreenMode(true);
		// The animation tick gets its own thread, started once together with the single instance.
		Thread t = new Thread(this);
		t.start();
	}

	public static synchronized Screen getInstance() {
		if (instance == null)
			instance = new Screen();
		return instance;
	}

	/** Shows the toolkit's Canvas on the MIDlet's display and notes the phone's event thread. */
	public static void init(javax.microedition.midlet.MIDlet m) {
		javax.microedition.lcdui.Display d = javax.microedition.lcdui.Display.getDisplay(m);
		d.setCurrent(getInstance().canvas);
		// callSerially runs this on the phone's event thread, which records which thread delivers
		// events.
		d.callSerially(new Runnable() {
			public void run() {
				instance.eventThread = Thread.currentThread();
			}
		});
	}

	/**
	 * Passes a key (press 0, release 1, repeat 2) or pointer (press 3, release 4) event to the
	 * current form. A release or repeat goes only to the form that had the press. What a handler
	 * throws is logged, and the next event is delivered as usual. A thread waiting on a dialog
	 * closed by the event goes on once the event is handled.
	 */
	void deliver(int kind, int a, int b) {
		ScreenForm f = current;
		// A press chooses the form that gets the matching release and repeats. If the current form
		// changed since the press, those events are dropped.
		if (kind == 0 || kind == 3)
			pressedForm = f;
		if (f == null || f != pressedForm)
			return;
		delivering = true;
		try {
			if (kind == 0)
				f.handleKeyEvent(a);
			else if (kind == 1)
				f.keyUp(a);
			else if (kind == 2)
				f.keyRepeat(a);
			else if (kind == 3)
				f.pointerPressed(a, b);
			else
				f.pointerReleased(a, b);
		} catch (Throwable e) {
			Logger.error(e.toString());
		}
		// Under the lock, so a woken waiter sees delivering already false.
		synchronized (this) {
			delivering = false;
			notifyAll();
		}
	}

	void setCurrent(ScreenForm f) {
		// A dialog is modal: a form shown while it is up goes below it, seen once it is closed.
		if (current instanceof Dialog && ((Dialog) current).isShowing() && f != null && !(f instanceof Dialog)) {
			((Dialog) current).below = f;
			f = current;
		}
		current = f;
		if (f != null)
			f.dirty = true;
		repaint();
	}

	public void repaint() {
		try {
			canvas.repaint();
		} catch (NullPointerException e) {
			// MicroEmulator's EventDispatcher.put can lose a race with its dispatcher taking the
			// scheduled paint; that paint is already taken, so ask for a new one
			canvas.repaint();
		}
	}

	/**
	 * Clears the whole screen to black, then draws the forms bottom up. Only the top form's soft
	 * keys are drawn.
	 */
	private void paint(Graphics g) {
		StringUtil sg = new StringUtil(g);
		g.setColor(0);
		g.fillRect(0, 0, getWidth(), getHeight());
		try {
			paintForms(sg, current);
			if (current != null)
				current.paintSoftKeys(sg);
		} catch (RuntimeException e) {
			// a component changed while it was drawn: draw again
			repaint();
		}
	}

	private void paintForms(StringUtil sg, ScreenForm f) {
		if (f == null)
			return;
		// The forms below a dialog are drawn first, so the dialog lands on top. The clip is reset
		// for each form because paintForm narrows it.
		if (f instanceof Dialog)
			paintForms(sg, ((Dialog) f).below);
		sg.g.setClip(0, 0, getWidth(), getHeight());
		f.paintForm(sg);
	}

	/** The animation tick: the current form and the forms below a dialog. */
	public void run() {
		while (true) {
			try {
				// Fixed 50 ms steps. Each component's own interval decides whether it ticks on a
				// given step.
				Thread.sleep(50);
				long now = System.currentTimeMillis();
				boolean again = false;
				for (ScreenForm f = current; f != null; f = f instanceof Dialog ? ((Dialog) f).below : null)
					again |= f.tickAll(now);
				if (again)
					repaint();
			} catch (Throwable e) {
				Logger.error(e.toString());
			}
		}
	}

	public int getWidth() {
		return canvas.getWidth();
	}

	public int getHeight() {
		return canvas.getHeight();
	}

	/**
	 * The platform throws for a key code it doesn't know; that reads here as 0, meaning no game
	 * action.
	 */
	public int getGameAction(int keyCode) {
		try {
			return canvas.getGameAction(keyCode);
		} catch (RuntimeException e) {
			return 0;
		}
	}

	public Screen getImplementation() {
		return this;
	}

	private static Font font(Object f) {
		// A null font means the platform default font.
		return f == null ? Font.getDefaultFont() : (Font) f;
	}

	public Object createFont(int face, int style, int size) {
		return Font.getFont(face, style, size);
	}

	public int stringWidth(Object f, String s) {
		return font(f).stringWidth(s);
	}

	public int charWidth(Object f, char c) {
		return font(f).charWidth(c);
	}

	public int charsWidth(Object f, char[] s, int off, int len) {
		return font(f).charsWidth(s, off, len);
	}

	public int getFontHeight(Object f) {
		return font(f).getHeight();
	}

	public int getFontFace(Object f) {
		return font(f).getFace();
	}

	public int getFontSize(Object f) {
		return font(f).getSize();
	}

	public int getFontStyle(Object f) {
		return font(f).getStyle();
	}
}
