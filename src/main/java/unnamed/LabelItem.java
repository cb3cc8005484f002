package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * Text and icon. Text wider than the label scrolls while startScroll is on (or, with the ticker
 * enabled, while focused); the form's animation thread moves it.
 */
public class LabelItem extends Component {
	private String text = "";
	private Icon icon;
	private int gap = 2, textPos, scrollPos;
	private boolean scrolling, ticker;
	private EventDispatcher listeners = new EventDispatcher();
	Object subtitle, detail, resultList, inputField;

	public LabelItem() {
	}

	public LabelItem(String text) {
		setText(text);
	}

	public String getText() {
		return text;
	}

	protected void setText(String s) {
		// Null becomes "", so width and paint code never see null.
		text = s == null ? "" : s;
		revalidate();
	}

	public int getTextWidth() {
		return StringUtil.font(getActiveStyle().font).stringWidth(text);
	}

	public Icon getDefaultIcon() {
		return icon;
	}

	public void setIcon(Icon i) {
		icon = i;
		revalidate();
	}

	public void setAlignment(int a) {
		getStyle().align = a;
		getSelectedStyle().align = a;
	}

	public void setCentered(boolean b) {
		// 4 is the alignment paintLabel centres on; 1 is neither centre (4) nor right (3), so it
		// means left.
		setAlignment(b ? 4 : 1);
	}

	public void setGap(int g) {
		gap = g;
	}

	public void setTextPosition(int p) {
		textPos = p;
	}

	public void setLines(int n) {
	}

	public void setWrapped(boolean b) {
	}

	public void setTickerEnabled(boolean b) {
		ticker = b;
	}

	public void setScrollMode(int m) {
	}

	public void setScrollPosition(int p) {
		scrollPos = p;
	}

	/**
	 * The interval is narrowed to int.
	 */
	public void startScroll(long interval, boolean forever) {
		animInterval = (int) interval;
		scrolling = true;
	}

	public void stopScroll() {
		scrolling = false;
		scrollPos = 0;
		repaint();
	}

	/** Called by the form's animation thread: moves scrolling text by 2 pixels. */
	boolean scrollTick() {
		// The room is the inner width, less the icon and gap when the icon sits beside the text
		// (textPos 2 puts it above).
		int room = width - 2 * getActiveStyle().padding - (icon == null || textPos == 2 ? 0 : icon.getWidth() + gap);
		if (!(scrolling || (ticker && isFocused())) || getTextWidth() <= room) {
			if (scrollPos == 0)
				return false;
			scrollPos = 0;
			return true;
		}
		scrollPos += 2;
		if (scrollPos > getTextWidth())
			scrollPos = -room;
		return true;
	}

	void updateDisplay() {
	}

	public void addActionListener(ActionListener l) {
		listeners.addListener(l);
	}

	/** The button's action id (a command id) is kept as its name. */
	public void setActionId(String id) {
		setName(id);
	}

	public void setSubtitle(Object o) {
		subtitle = o;
	}

	public void setDetail(Object o) {
		detail = o;
	}

	public void setResultList(Object o) {
		resultList = o;
	}

	public void setInputField(Object o) {
		inputField = o;
	}

	/** A button made from a command is named with the command id. */
	void nameAfterCommand(DialogButton c) {
		setName(String.valueOf(c.getId()));
	}

	/** Takes the font, colours, border, padding and alignment of old into the new style. */
	PressHandler copyStyle(PressHandler old, PressHandler s) {
		s.font = old.font;
		s.fg = old.fg;
		s.border = old.border;
		s.padding = old.padding;
		s.align = old.align;
		return s;
	}

	public void setCheckedImage(Icon i) {
	}

	public void setUncheckedImage(Icon i) {
	}

	/** A click: onActivate, then the listeners get an event whose source is this label. */
	void dispatchClick() {
		onActivate();
		listeners.dispatch(new Event(this));
	}

	void onActivate() {
	}

	protected String describe() {
		return text;
	}

	int computeWidth() {
		return prefWidth();
	}

	protected Viewport calcPreferredSize() {
		return labelSize();
	}

	/**
	 * Beside the text: icon 16x16, text 40x12, gap 2, padding 3 give 64x22. Icon above the text
	 * gives 46x36. The gap counts only when both icon and text are there.
	 */
	Viewport labelSize() {
		PressHandler s = getActiveStyle();
		Font f = StringUtil.font(s.font);
		int iw = icon == null ? 0 : icon.getWidth(), ih = icon == null ? 0 : icon.getHeight();
		int tw = text.length() == 0 ? 0 : f.stringWidth(text), th = f.getHeight();
		int w, h;
		if (textPos == 2) {
			w = Math.max(iw, tw);
			h = ih + (tw > 0 ? gap + th : 0);
		} else {
			w = iw + (iw > 0 && tw > 0 ? gap : 0) + tw;
			h = Math.max(ih, th);
		}
		return new Viewport(w + 2 * s.padding, h + 2 * s.padding);
	}

	public void paintContent(StringUtil sg) {
		paintLabel(sg);
	}

	/** Draws icon and text inside the padding. */
	void paintLabel(StringUtil sg) {
		PressHandler s = getActiveStyle();
		Graphics g = sg.g;
		Font f = StringUtil.font(s.font);
		int p = s.padding, w = width - 2 * p, h = height - 2 * p;
		int iw = icon == null ? 0 : icon.getWidth(), ih = icon == null ? 0 : icon.getHeight();
		int tw = f.stringWidth(text), th = f.getHeight();
		// The caller's clip is saved here and restored at the end, so siblings paint with their
		// own clip.
		int cx = g.getClipX(), cy = g.getClipY(), cw = g.getClipWidth(), ch = g.getClipHeight();
		g.clipRect(p, p, w, h);
		if (textPos == 2) {
			// Clamped at 0, so content taller than the box starts at the padding, not above it.
			int top = p + Math.max(0, (h - ih - gap - th) / 2);
			if (icon != null)
				icon.render(sg, null, p + (w - iw) / 2, top);
			sg.drawText(text, s.font, s.fg, p - scrollPos, top + ih + gap, w, 4);
		} else {
			int all = iw + (iw > 0 ? gap : 0) + tw;
			int left = p;
			if (all < w && s.align == 4)
				left += (w - all) / 2;
			else if (all < w && s.align == 3)
				left += w - all;
			if (icon != null)
				icon.render(sg, null, left, p + (h - ih) / 2);
			if (iw > 0)
				left += iw + gap;
			// A second clip to the text area keeps scrolling text off the icon.
			g.clipRect(left, p, p + w - left, h);
			sg.drawText(text, s.font, s.fg, left - scrollPos, p + (h - th) / 2, w, 1);
		}
		g.setClip(cx, cy, cw, ch);
	}
}
