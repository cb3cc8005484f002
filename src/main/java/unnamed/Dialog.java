package unnamed;

/**
 * A form shown over the current one, inset from the screen edges; dispose() goes back to the
 * form below. A command closes it first when auto-dispose is on (the default). It is modal: shown
 * off the event thread, show() returns once it is closed, unless it shows the loading indicator
 * (a wait or progress dialog, which the code closes when its work is done).
 */
public class Dialog extends ScreenForm {
	ScreenForm below;
	private int top, bottom, left, right;
	private boolean autoDispose = true, showing;

	public Dialog() {
		this("");
	}

	public Dialog(String title) {
		super(title);
		getStyle().bg = 0x3A1540;
	}

	/** Shows the dialog over the current form, inset by the given margins. */
	public void show(int top, int bottom, int left, int right, boolean includeTitle) {
		this.top = top;
		this.bottom = bottom;
		this.left = left;
		this.right = right;
		show();
	}

	public void show() {
		Screen s = Screen.getInstance();
		// Re-showing the dialog that is already current keeps the old form below; otherwise
		// dispose() would go back to the dialog itself.
		if (s.current != this)
			below = s.current;
		showing = true;
		dirty = true;
		s.setCurrent(this);
		// A dialog holding a StatusBar (the loading indicator) returns at once; its caller closes
		// it when the work ends.
		for (int i = 0; i < items.size(); i++)
			if (items.elementAt(i) instanceof StatusBar)
				return;
		// Only threads other than the event thread wait. Blocking the event thread would stop the
		// command that closes the dialog from running. The wait also lasts while the screen is
		// delivering.
		if (Thread.currentThread() != s.eventThread)
			synchronized (s) {
				while (showing || s.delivering)
					try {
						s.wait();
					} catch (InterruptedException e) {
						// An interrupt ends the wait early, even if the dialog is still showing.
						return;
					}
			}
	}

	void place(int w, int h) {
		// Margins wider than the screen give a zero size, never a negative one.
		setBounds(left, top, Math.max(0, w - left - right), Math.max(0, h - top - bottom));
	}

	public void dispose() {
		Screen s = Screen.getInstance();
		synchronized (s) {
			// Cleared under the screen lock, then notifyAll wakes every thread waiting in show().
			showing = false;
			s.notifyAll();
		}
		// Walks down from the current form through dialogs only; the walk stops at the first form
		// that is not a dialog.
		for (ScreenForm f = s.current; f instanceof Dialog; f = ((Dialog) f).below)
			if (((Dialog) f).below == this) // closed under another dialog: leaves the stack
				((Dialog) f).below = below;
		// Closed while not on top, the current form stays as it is.
		if (s.current == this)
			s.setCurrent(below);
	}

	public void runCommand(DialogButton c) {
		// the listeners see the dialog still shown, as the code checks; then it closes
		super.runCommand(c);
		if (autoDispose)
			dispose();
	}

	public boolean isShowing() {
		return showing;
	}

	public boolean isVisible() {
		return showing;
	}

	public LabelItem getTitleBar() {
		return titleBar;
	}

	public void setAutoDispose(boolean b) {
		autoDispose = b;
	}

	public void setModal(boolean b) {
	}

	public void setBackgroundTinted(boolean b) {
	}

	public void setCloseable(boolean b) {
	}

	public void setCyclic(boolean b) {
	}

	public void setShowTransition(MenuStyle m) {
	}

	public void setHideTransition(MenuStyle m) {
	}
}
