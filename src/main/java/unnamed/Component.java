package unnamed;

/**
 * Base of every widget. Bounds are relative to the parent container. Painting: the form calls
 * paintAll, which draws the style background, then paintContent(g) (the content), then the
 * border. Keys: the form sends each key to the focused component (onKeyDown/onKeyUp/onKeyRepeat);
 * arrow keys then move the focus unless keepsFocus(gameAction) returns true (a list returns true
 * while it can still move its own selection).
 */
public class Component implements Animated {
	/**
	 * A prefW or prefH of -1 means no fixed size, so the size is computed.
	 */
	int x, y, width, height, prefW = -1, prefH = -1, animInterval;
	long lastTick;
	Object constraint;
	ItemContainer parent;
	private String name;
	/**
	 * The second style is the one in use while the component has focus.
	 */
	private PressHandler style = new PressHandler(), selStyle = new PressHandler(0x7A3A80, 255);
	private boolean focusable, visible = true, enabled = true, focused, borderPainted = true;
	Component nextUp, nextDown, nextLeft, nextRight;

	/** Content drawn inside the padding (x, y of g are this component's top left). */
	public void paintContent(StringUtil g) {
	}

	/** Preferred size including padding. */
	protected Viewport calcPreferredSize() {
		// Padding on both sides: padding 4 gives a size of 8 by 8.
		int p = getActiveStyle().padding * 2;
		return new Viewport(p, p);
	}

	final void paintAll(StringUtil g) {
		// Hidden or zero-sized components draw nothing, not even their background.
		if (!visible || width <= 0 || height <= 0)
			return;
		PressHandler s = getActiveStyle();
		s.paintBg(g, 0, 0, width, height);
		// A filling border such as a gradient goes under the content; any other border is drawn
		// over it.
		boolean filled = s.border != null && borderPainted && s.border.fills();
		if (filled)
			s.border.paint(g, 0, 0, width, height);
		paintContent(g);
		if (s.border != null && borderPainted && !filled)
			s.border.paint(g, 0, 0, width, height);
	}

	protected boolean keepsFocus(int gameAction) {
		return false;
	}

	int prefWidth() {
		// Any value of 0 or more, 0 included, replaces the computed size.
		return prefW >= 0 ? prefW : calcPreferredSize().getWidth();
	}

	int prefHeight() {
		return prefH >= 0 ? prefH : calcPreferredSize().getHeight();
	}

	void setBounds(int x, int y, int w, int h) {
		this.x = x;
		this.y = y;
		width = w;
		height = h;
	}

	/** Top of this component in its form's content coordinates. */
	int formY() {
		// Bounds are relative to the parent, so each container's top is added up to the form; the
		// form's own y is never added.
		return parent == null || parent instanceof ScreenForm ? y : y + parent.formY();
	}

	public ScreenForm getComponentForm() {
		Component c = this;
		// Walks up the parents; null when the component isn't on a form.
		while (c != null && !(c instanceof ScreenForm))
			c = c.parent;
		return (ScreenForm) c;
	}

	public boolean tick() {
		return false;
	}

	public void paint(StringUtil g) {
	}

	public void setAnimationInterval(int ms) {
		animInterval = ms;
	}

	public int getX() {
		return x;
	}

	public int getY() {
		return y;
	}

	public int getTargetX() {
		return x;
	}

	public int getTargetY() {
		return y;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	public int getLayoutWidth() {
		return width;
	}

	public void setOrigin(Viewport v) {
		// The Viewport's width and height are used as x and y.
		x = v.getWidth();
		y = v.getHeight();
	}

	public void setPreferredSize(Viewport v) {
		prefW = v.getWidth();
		prefH = v.getHeight();
		// Only this setter lays the form out again; the single-value setters below leave the
		// layout as it is until something else revalidates.
		revalidate();
	}

	public void setPreferredWidth(int w) {
		prefW = w;
	}

	public void setPreferredHeight(int h) {
		prefH = h;
	}

	public void setWidth(int w) {
		// Sets the preferred width, not the current bounds.
		prefW = w;
	}

	public void setHeight(int h) {
		prefH = h;
	}

	public String getName() {
		return name;
	}

	public void setName(String n) {
		name = n;
	}

	public void setUIID(String id) {
	}

	public PressHandler getStyle() {
		return style;
	}

	public PressHandler getUnselectedStyle() {
		return style;
	}

	public PressHandler getBorderStyle() {
		return style;
	}

	public PressHandler getIconStyle() {
		return style;
	}

	public PressHandler getMargin() {
		return style;
	}

	public PressHandler getSelectedStyle() {
		return selStyle;
	}

	public PressHandler getFocusStyle() {
		return selStyle;
	}

	public PressHandler getPressedStyle() {
		return selStyle;
	}

	/** The style in use: the selected one while focused. */
	public PressHandler getActiveStyle() {
		return focused ? selStyle : style;
	}

	/**
	 * Set on both styles, so the size doesn't change when the focus comes or goes.
	 */
	public void setPadding(int p) {
		style.padding = p;
		selStyle.padding = p;
	}

	public void setTopMargin(int m) {
		style.margin = m;
	}

	public void setBottomMargin(int m) {
		style.margin = m;
	}

	public int getLeftInset() {
		return getActiveStyle().padding;
	}

	public int getRightInset() {
		return getActiveStyle().padding;
	}

	public void setBorderPainted(boolean b) {
		borderPainted = b;
	}

	public void setOpaque(boolean b) {
		// Background alpha: 255 opaque, 0 transparent.
		style.bgA = b ? 255 : 0;
	}

	public void setSelectable(boolean b) {
		focusable = b;
	}

	public void setScrollable(boolean b) {
	}

	public void setSmoothScrolling(boolean b) {
	}

	public boolean isFocusable() {
		// A hidden or disabled component never takes focus, whatever setFocusable was given.
		return focusable && visible && enabled;
	}

	public void setFocusable(boolean b) {
		focusable = b;
	}

	public boolean isVisible() {
		return visible;
	}

	public void setVisible(boolean b) {
		// Only repaints: the old bounds stay until the next layout.
		visible = b;
		repaint();
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean b) {
		enabled = b;
		repaint();
	}

	public boolean isFocused() {
		return focused;
	}

	/** Sets the focus flag; the form calls it when the focus moves. */
	public void setFocused(boolean b) {
		// An unchanged state fires no callbacks and no repaint.
		if (focused == b)
			return;
		focused = b;
		if (b)
			onFocusGained();
		else
			onFocusLost();
		repaint();
	}

	public void requestFocus() {
		ScreenForm f = getComponentForm();
		// Through the form, so the previous owner loses the focus; off a form only this
		// component's flag is set.
		if (f != null)
			f.setFocus(this);
		else
			setFocused(true);
	}

	/** Focus gained. */
	void onFocusGained() {
	}

	/** Focus lost. */
	void onFocusLost() {
	}

	public void clearSelection() {
	}

	public void setSelected(boolean b) {
	}

	public void setNextFocusUp(Component c) {
		nextUp = c;
	}

	public void setNextFocusDown(Component c) {
		nextDown = c;
	}

	public void setNextFocusLeft(Component c) {
		nextLeft = c;
	}

	public void setNextFocusRight(Component c) {
		nextRight = c;
	}

	public void onKeyDown(int keyCode) {
	}

	public void onKeyUp(int keyCode) {
	}

	public void onKeyRepeat(int keyCode) {
	}

	public void onPointerPressed(int x, int y) {
	}

	public void onPointerReleased(int x, int y) {
	}

	public void onRefresh(int[] x, int[] y) {
	}

	public void onReload(int[] x, int[] y) {
	}

	/** Only what stands on a form asks for a paint (a renderer's label is set while it paints). */
	public void repaint() {
		if (getComponentForm() != null)
			Screen.getInstance().repaint();
	}

	public void markChanged(boolean b) {
		// Any call lays the form out again.
		revalidate();
	}

	/** Lays the form out again. */
	public void revalidate() {
		ScreenForm f = getComponentForm();
		// The form lays itself out again when dirty; off a form this only asks for a repaint,
		// which repaint() skips too.
		if (f != null)
			f.dirty = true;
		repaint();
	}
}
