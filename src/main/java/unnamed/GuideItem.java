/*
 * Shows text wrapped to the item's width, or masked with '*' for password input, and sizes itself
 * by line count. Editing swaps the lcdui Display to a TextBox and back. still is set only through
 * addListener and makes subclasses stop refreshing.
 */
package unnamed;

import java.util.Vector;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;

/**
 * Text area / text field: wrapped lines of text. When editable, FIRE (or a tap) opens the phone's
 * own text editor; OK takes its text and tells the action listeners, both go back to the Canvas.
 */
public class GuideItem extends LabelItem implements CommandListener {
	private String hint = "";
	private int rows = 1, inputMode;
	private int sizedFor;
	private boolean editable = true, grow = true, wrap = true, singleLine, armed;
	/**
	 * Set by another box's addListener call; FolderTextBox checks it to stop its twice-a-second
	 * refresh.
	 */
	boolean still;
	private TextBox editor;
	private Displayable back;

	public GuideItem() {
		this("");
	}

	public GuideItem(String text) {
		super(text);
		setFocusable(true);
	}

	public void setEditable(boolean b) {
		editable = b;
		setFocusable(b);
	}

	public void setGrowByContent(boolean b) {
		grow = b;
	}

	public void setHint(String h) {
		hint = h;
	}

	/** lcdui TextField constraints for the editor; 65536 (PASSWORD) also masks the text. */
	public void setInputMode(int m) {
		inputMode = m;
	}

	/** A one-line field (the login fields). */
	public void setSingleLine(boolean b) {
		singleLine = b;
		revalidate();
	}

	public void setLines(int n) {
		rows = n;
		revalidate();
	}

	public void setColumns(int n) {
		setPreferredWidth(n * Font.getDefaultFont().charWidth('m'));
	}

	public void setWrap(boolean b) {
		wrap = b;
	}

	/** The scan texts: getListenerList().addListener(box) stops box from following the scan. */
	GuideItem getListenerList() {
		return this;
	}

	void addListener(GuideItem box) {
		box.still = true;
	}

	/**
	 * Password mode shows one '*' per character, so the masked text is also what gets wrapped and
	 * measured.
	 */
	private String shown() {
		String t = getText();
		if ((inputMode & TextField.PASSWORD) == 0)
			return t;
		StringBuffer b = new StringBuffer();
		for (int i = 0; i < t.length(); i++)
			b.append('*');
		return b.toString();
	}

	/** The text broken into lines that fit w pixels. */
	private Vector lines(Font f, int w) {
		Vector out = new Vector();
		String[] parts = StringUtil.split(shown(), "\n");
		for (int i = 0; i < parts.length; i++) {
			String s = parts[i];
			if (singleLine || !wrap) {
				out.addElement(s);
				continue;
			}
			// This takes the longest prefix that fits, then breaks after the last space at or
			// before that point. For example, "hello world" with room for 7 chars cuts at n=7,
			// finds the space at 5, and yields "hello " and "world". A single character wider than
			// w still stays on its own line.
			while (f.stringWidth(s) > w && s.length() > 1) {
				int n = s.length() - 1;
				while (n > 1 && f.stringWidth(s.substring(0, n)) > w)
					n--;
				int sp = s.lastIndexOf(' ', n);
				if (sp > 0)
					n = sp + 1;
				out.addElement(s.substring(0, n));
				s = s.substring(n);
			}
			out.addElement(s);
		}
		return out;
	}

	private int lineCount(Font f, int w) {
		int n = singleLine ? 1 : lines(f, w).size();
		// A single-line field, or one not growing by content, is always max(1, rows) lines tall;
		// otherwise the wrapped count applies, with rows as the minimum.
		return singleLine || !grow ? Math.max(1, rows) : Math.max(n, rows);
	}

	private int textWidth() {
		// Before the item has bounds (width 0), the screen width stands in, so the first size is
		// measured as if full-width.
		return (width > 0 ? width : Screen.getInstance().getWidth()) - 2 * getActiveStyle().padding;
	}

	protected Viewport calcPreferredSize() {
		Font f = StringUtil.font(getActiveStyle().font);
		int p = 2 * getActiveStyle().padding;
		// This records the width it was measured for; paintContent compares that with the real
		// width and revalidates when they differ, so the height matches the final wrapping.
		sizedFor = textWidth();
		return new Viewport(Math.min(f.stringWidth(shown()), textWidth()) + p, lineCount(f, textWidth()) * f.getHeight() + p);
	}

	public void paintContent(StringUtil sg) {
		PressHandler s = getActiveStyle();
		Font f = StringUtil.font(s.font);
		int p = s.padding, w = width - 2 * p, fh = f.getHeight();
		if (w != sizedFor) {
			sizedFor = w;
			revalidate();
		}
		if (getText().length() == 0) {
			sg.drawText(hint, s.font, 0x999999, p, p, w, s.align);
			return;
		}
		Vector v = lines(f, w);
		for (int i = 0; i < v.size(); i++)
			sg.drawText((String) v.elementAt(i), s.font, s.fg, p, p + i * fh, w, s.align);
	}

	public void onKeyDown(int keyCode) {
		// The editor opens only if FIRE is both pressed and released on this item; a key-up
		// arriving here without its key-down does nothing.
		armed = Screen.getInstance().getGameAction(keyCode) == Canvas.FIRE;
	}

	public void onKeyUp(int keyCode) {
		if (armed && Screen.getInstance().getGameAction(keyCode) == Canvas.FIRE)
			edit();
		armed = false;
	}

	public void onPointerReleased(int x, int y) {
		edit();
	}

	/** Opens the phone's text editor on this text. */
	void edit() {
		if (!editable || !isEnabled())
			return;
		javax.microedition.lcdui.Display d = javax.microedition.lcdui.Display.getDisplay(AppState.getMidlet());
		// The current displayable is kept so commandAction can return to it.
		back = d.getCurrent();
		// The editor's capacity is at least 256, or the current length when that is longer.
		editor = new TextBox(hint, getText(), Math.max(256, getText().length()), inputMode);
		editor.addCommand(new Command("OK", Command.OK, 1));
		editor.addCommand(new Command("Hủy", Command.CANCEL, 2));
		editor.setCommandListener(this);
		d.setCurrent(editor);
	}

	public void commandAction(Command c, Displayable s) {
		// Both OK and cancel first restore the saved screen; only OK copies the editor text back
		// and fires the click.
		javax.microedition.lcdui.Display.getDisplay(AppState.getMidlet()).setCurrent(back);
		if (c.getCommandType() == Command.OK) {
			setText(editor.getString());
			dispatchClick();
		}
		editor = null;
	}
}
