/*
 * Runs one screen. On the first paint after a change, it lays out the content in the screen height
 * minus the title and the soft-key bar. It then draws the title, the content clipped and shifted
 * up by scrollY, and the border; Screen draws the soft keys afterwards. Key and pointer events
 * come from Screen and go to the open menu, the soft keys or the focused component. Arrows move
 * the focus to a component's set neighbour, or else through the visible focusable components in
 * tree order. Screen's tick calls tickAll, which advances animations and scrolling labels and
 * reports whether to repaint.
 */
package unnamed;

import java.util.Vector;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * A top-level screen: title bar, the content (this container, scrolled to keep the focused
 * component in view), and the commands on the soft keys: the first command added goes on the
 * right soft key (-7), a second on the left (-6); with more, the left key opens a menu of the
 * others. Arrow keys move the focus, FIRE goes to the focused component.
 */
public class ScreenForm extends ItemContainer {
	LabelItem titleBar = new LabelItem();
	Vector commands = new Vector();
	private Vector animated = new Vector();
	private EventDispatcher listeners = new EventDispatcher();
	/**
	 * pressed is the component that got the last pointer press and gets the matching release.
	 * keyTarget is the component that got the last key press, so a release after the focus has
	 * moved is not sent to the new focus.
	 */
	Component focus, pressed, keyTarget;
	boolean dirty = true, menuOpen;
	/**
	 * areaH is the visible content height and contentH the laid-out height; scrollY is how far the
	 * content is shifted up, and moveFocus keeps it within 0..contentH - areaH.
	 */
	int scrollY, menuIndex, areaH, contentH;
	MenuStyle transition;

	public ScreenForm() {
		this("");
	}

	public ScreenForm(String title) {
		super(new BorderLayout(2));
		titleBar.setAlignment(4);
		titleBar.getStyle().bgA = 255;
		titleBar.getStyle().bg = 0x4E1B54;
		getStyle().bgA = 255;
		setTitle(title);
	}

	public void setTitle(String t) {
		titleBar.setText(t);
		dirty = true;
	}

	public void show() {
		Screen.getInstance().setCurrent(this);
	}

	public ScreenForm getContentPane() {
		return this;
	}

	/** A command with the same id and text as one the form has is not added twice. */
	public void addCommand(DialogButton c) {
		for (int i = 0; i < commands.size(); i++) {
			DialogButton k = (DialogButton) commands.elementAt(i);
			// String.valueOf lets null texts compare as "null" instead of throwing.
			if (k.getId() == c.getId() && String.valueOf(k.getText()).equals(String.valueOf(c.getText())))
				return;
		}
		commands.addElement(c);
		repaint();
	}

	public void removeCommand(DialogButton c) {
		commands.removeElement(c);
		repaint();
	}

	public void removeAllCommands() {
		commands.removeAllElements();
		repaint();
	}

	public void addListener(ActionListener l) {
		listeners.addListener(l);
	}

	/** Runs a command: the command itself first, then the form's listeners unless consumed. */
	public void runCommand(DialogButton c) {
		Event e = new Event(c);
		c.onEvent(e);
		if (!e.isHandled())
			listeners.dispatch(e);
	}

	public void registerAnimated(Animated a) {
		if (!animated.contains(a))
			animated.addElement(a);
	}

	public void deregisterAnimated(Animated a) {
		animated.removeElement(a);
	}

	public void setMenuStyle(MenuStyle m) {
		transition = m;
	}

	public void setAutoScroll(boolean b) {
	}

	public void requestFocus() {
		Screen.getInstance().setCurrent(this);
	}

	/** Moves the focus to c (null clears it) and scrolls it into view. */
	void setFocus(Component c) {
		if (focus == c)
			return;
		if (focus != null)
			focus.setFocused(false);
		focus = c;
		if (c != null) {
			c.setFocused(true);
			scrollTo(c);
		}
		repaint();
	}

	void scrollTo(Component c) {
		// Scrolls only when the component is out of view. Above the top, its top is aligned; past
		// the bottom, its bottom is aligned. Example: areaH 100, scrollY 0, fy 150, height 30
		// gives scrollY 80.
		int fy = c.formY();
		// a component taller than the screen shows its top
		if (fy < scrollY || c.height > areaH)
			scrollY = fy;
		else if (fy + c.height > scrollY + areaH)
			scrollY = Math.max(0, fy + c.height - areaH);
	}

	void removed(Component c) {
		// Also clears the focus when c is a container holding it, so the form does not keep focus
		// inside a removed subtree.
		if (focus != null && (focus == c || (c instanceof ItemContainer && ((ItemContainer) c).contains(focus)))) {
			focus.setFocused(false);
			focus = null;
		}
	}

	/**
	 * Depth-first in item order. A hidden container skips its children too, and a focusable
	 * container is listed before its children.
	 */
	void focusables(ItemContainer c, Vector out) {
		for (int i = 0; i < c.items.size(); i++) {
			Component k = (Component) c.items.elementAt(i);
			if (!k.isVisible())
				continue;
			if (k.isFocusable())
				out.addElement(k);
			if (k instanceof ItemContainer)
				focusables((ItemContainer) k, out);
		}
	}

	/**
	 * A set neighbour wins. Otherwise UP and LEFT step back in the focusables list and any other
	 * action steps forward. Example: with no focus, -1 + 1 = 0 picks the first focusable.
	 */
	void moveFocus(int action) {
		Component next = null;
		if (focus != null)
			next = action == Canvas.UP ? focus.nextUp : action == Canvas.DOWN ? focus.nextDown : action == Canvas.LEFT ? focus.nextLeft : focus.nextRight;
		if (next == null) {
			Vector v = new Vector();
			focusables(this, v);
			int i = focus == null ? -1 : v.indexOf(focus);
			i = action == Canvas.UP || action == Canvas.LEFT ? i - 1 : i + 1;
			// Past either end, UP or DOWN scrolls half a screen instead, so content without
			// focusable parts can still be read.
			if (i < 0 || i >= v.size()) {
				if (action == Canvas.UP && scrollY > 0)
					scrollY = Math.max(0, scrollY - areaH / 2);
				else if (action == Canvas.DOWN && contentH > scrollY + areaH)
					scrollY = Math.min(contentH - areaH, scrollY + areaH / 2);
				repaint();
				return;
			}
			next = (Component) v.elementAt(i);
		}
		setFocus(next);
	}

	/**
	 * Menu rows are every command but the first, which stays on the right soft key.
	 */
	Vector menuCommands() {
		Vector v = new Vector();
		for (int i = 1; i < commands.size(); i++)
			v.addElement(commands.elementAt(i));
		return v;
	}

	/** Key pressed. */
	public void handleKeyEvent(int keyCode) {
		int ga = Screen.getInstance().getGameAction(keyCode);
		keyTarget = null;
		// While the menu is open every key goes to it. FIRE or the left key runs the selected row;
		// the right key only closes the menu.
		if (menuOpen) {
			Vector m = menuCommands();
			// Adding size - 1 keeps the modulo non-negative, so UP wraps around: with 3 rows, 0
			// goes to 2.
			if (ga == Canvas.UP)
				menuIndex = (menuIndex + m.size() - 1) % m.size();
			else if (ga == Canvas.DOWN)
				menuIndex = (menuIndex + 1) % m.size();
			else if (ga == Canvas.FIRE || keyCode == -6 || keyCode == -7) {
				menuOpen = false;
				if (keyCode != -7)
					runCommand((DialogButton) m.elementAt(menuIndex));
			}
			repaint();
			return;
		}
		// Soft keys: right runs command 0, and left runs command 1 when there are exactly two
		// commands or opens the menu when there are more.
		if (keyCode == -6 || keyCode == -7) {
			if (keyCode == -7 && commands.size() > 0)
				runCommand((DialogButton) commands.elementAt(0));
			else if (keyCode == -6 && commands.size() == 2)
				runCommand((DialogButton) commands.elementAt(1));
			else if (keyCode == -6 && commands.size() > 2) {
				menuOpen = true;
				menuIndex = 0;
				repaint();
			}
			return;
		}
		// With nothing focused, any game action looks for a focus and other keys are dropped.
		if (focus == null) {
			if (ga != 0)
				moveFocus(ga);
			return;
		}
		keyTarget = focus;
		focus.onKeyDown(keyCode);
		// The component sees the key first; keepsFocus lets it keep an arrow for itself, otherwise
		// the arrow moves the focus. focus is read again because onKeyDown ran component code in
		// between.
		if ((ga == Canvas.UP || ga == Canvas.LEFT || ga == Canvas.RIGHT || ga == Canvas.DOWN) && focus != null && !focus.keepsFocus(ga))
			moveFocus(ga);
		else if (focus != null)
			scrollTo(focus);
	}

	/** Key released: only the component that got its press sees it. */
	void keyUp(int keyCode) {
		if (focus != null && focus == keyTarget && !menuOpen && keyCode != -6 && keyCode != -7)
			focus.onKeyUp(keyCode);
	}

	void keyRepeat(int keyCode) {
		if (focus != null && !menuOpen)
			focus.onKeyRepeat(keyCode);
	}

	/** Pointer press at screen coordinates: soft keys, menu rows or the component under it. */
	void pointerPressed(int px, int py) {
		// A press on the bottom bar acts as the left soft key on the left half and the right soft
		// key on the right half.
		int h = Screen.getInstance().getHeight(), sh = softHeight();
		if (py >= h - sh) {
			handleKeyEvent(px < Screen.getInstance().getWidth() / 2 ? -6 : -7);
			return;
		}
		// While the menu is open, a press above the bar only closes it.
		if (menuOpen) {
			menuOpen = false;
			repaint();
			return;
		}
		// Turns screen coordinates into content coordinates by undoing the form position, the
		// title height and the scroll.
		px -= x;
		py -= y + contentTop() - scrollY;
		Component c = this, hit = null;
		while (c instanceof ItemContainer) {
			ItemContainer ic = (ItemContainer) c;
			Component found = null;
			// Searches from the last item back, so the item drawn on top wins where items overlap,
			// then descends into it. The deepest focusable component on the path becomes the hit.
			for (int i = ic.items.size() - 1; i >= 0 && found == null; i--) {
				Component k = (Component) ic.items.elementAt(i);
				if (k.isVisible() && px >= k.x && py >= k.y && px < k.x + k.width && py < k.y + k.height)
					found = k;
			}
			if (found == null)
				break;
			// Container children sit inside the padding, so it is subtracted on the way down. px
			// and py end up relative to the deepest component found, which may lie inside hit.
			px -= found.x + found.getStyle().padding * (found instanceof ItemContainer ? 1 : 0);
			py -= found.y + found.getStyle().padding * (found instanceof ItemContainer ? 1 : 0);
			c = found;
			if (found.isFocusable())
				hit = found;
		}
		pressed = hit;
		if (hit != null) {
			setFocus(hit);
			hit.onPointerPressed(px, py);
		}
	}

	void pointerReleased(int px, int py) {
		if (pressed != null)
			pressed.onPointerReleased(px, py);
		pressed = null;
	}

	/**
	 * Components are throttled by their own animInterval through lastTick; other Animated objects
	 * tick on every call, which Screen makes every 50 ms.
	 */
	boolean tickAll(long now) {
		boolean again = false;
		for (int i = 0; i < animated.size(); i++) {
			Animated a = (Animated) animated.elementAt(i);
			if (a instanceof Component) {
				Component c = (Component) a;
				if (now - c.lastTick < c.animInterval)
					continue;
				c.lastTick = now;
			}
			again |= a.tick();
		}
		// The bitwise | makes scrollLabels run even when again is already true.
		return scrollLabels(this, now) | again;
	}

	private boolean scrollLabels(ItemContainer c, long now) {
		boolean again = false;
		for (int i = 0; i < c.items.size(); i++) {
			Component k = (Component) c.items.elementAt(i);
			if (k instanceof ItemContainer)
				again |= scrollLabels((ItemContainer) k, now);
			else if (k instanceof LabelItem && now - k.lastTick >= Math.max(50, k.animInterval)) {
				k.lastTick = now;
				again |= ((LabelItem) k).scrollTick();
			}
		}
		return again;
	}

	boolean showsTitle() {
		return titleBar.getText().length() > 0;
	}

	int contentTop() {
		return showsTitle() ? titleBar.prefHeight() : 0;
	}

	static int softHeight() {
		return Font.getDefaultFont().getHeight() + 4;
	}

	/** Bounds of the whole form on the screen. */
	void place(int w, int h) {
		setBounds(0, 0, w, h);
	}

	void paintForm(StringUtil sg) {
		Screen s = Screen.getInstance();
		Graphics g = sg.g;
		// Layout runs only after a change or while no height is known yet. The content gets at
		// least the visible height, more when the layout prefers it, and that height becomes
		// contentH. A dialog has no soft-key bar to subtract.
		if (dirty || areaH == 0) {
			place(s.getWidth(), s.getHeight());
			int w = width, total = height;
			areaH = total - contentTop() - (this instanceof Dialog ? 0 : softHeight());
			int ch = areaH;
			if (!(getLayout() instanceof NullLayout))
				ch = Math.max(areaH, getLayout().preferredSize(this).getHeight());
			doLayout(w, ch);
			contentH = ch;
			dirty = false;
			// After the first layout with nothing focused, the first focusable component takes the
			// focus.
			if (focus == null)
				moveFocus(Canvas.DOWN);
		}
		g.translate(x, y);
		int top = contentTop();
		getStyle().paintBg(sg, 0, 0, width, top + areaH);
		if (top > 0) {
			titleBar.setBounds(0, 0, width, top);
			titleBar.paintAll(sg);
		}
		// The clip is saved and restored so the content's clip and shift don't carry over to the
		// border and the soft keys painted later.
		int cx = g.getClipX(), cy = g.getClipY(), cw = g.getClipWidth(), cl = g.getClipHeight();
		g.clipRect(0, top, width, areaH);
		g.translate(0, top - scrollY);
		paintContent(sg);
		g.translate(0, scrollY - top);
		g.setClip(cx, cy, cw, cl);
		if (getStyle().border != null)
			getStyle().border.paint(sg, 0, 0, width, top + areaH);
		g.translate(-x, -y);
	}

	/** Soft key bar and the open menu, in screen coordinates. */
	void paintSoftKeys(StringUtil sg) {
		Screen s = Screen.getInstance();
		Graphics g = sg.g;
		int w = s.getWidth(), h = s.getHeight(), sh = softHeight();
		g.setColor(0x4E1B54);
		g.fillRect(0, h - sh, w, sh);
		// The labels follow handleKeyEvent's rules: right shows command 0, and left shows command
		// 1 alone or the menu entry when there are more.
		String left = commands.size() == 2 ? ((DialogButton) commands.elementAt(1)).getText() : commands.size() > 2 ? "Menu" : "";
		String right = commands.size() > 0 ? ((DialogButton) commands.elementAt(0)).getText() : "";
		if (menuOpen) {
			left = "Chọn";
			right = "Đóng";
			Vector m = menuCommands();
			int fh = Font.getDefaultFont().getHeight() + 4, mh = fh * m.size();
			g.setColor(0x2A0E2E);
			// The menu sits on the left two thirds just above the bar, one row per command, each
			// the font height plus 4.
			g.fillRect(0, h - sh - mh, w * 2 / 3, mh);
			for (int i = 0; i < m.size(); i++) {
				if (i == menuIndex) {
					g.setColor(0x7A3A80);
					g.fillRect(0, h - sh - mh + i * fh, w * 2 / 3, fh);
				}
				sg.drawText(((DialogButton) m.elementAt(i)).getText(), null, 0xFFFFFF, 4, h - sh - mh + i * fh + 2, w, 1);
			}
		}
		sg.drawText(left, null, 0xFFFFFF, 2, h - sh + 2, w / 2, 1);
		sg.drawText(right, null, 0xFFFFFF, w / 2, h - sh + 2, w / 2 - 2, 3);
	}
}
