/*
 * Keeps children in order and lets its Layout place them. doLayout recurses into nested containers
 * with each one's content size. Painting translates and clips to each child in turn. Padding is
 * added around the layout's size and offsets each child.
 */
package unnamed;

import java.util.Vector;
import javax.microedition.lcdui.Graphics;

/** Holds components placed by its layout (a vertical box by default). */
public class ItemContainer extends Component {
	Vector items = new Vector();
	private Layout layout;

	public ItemContainer() {
		this(new BorderLayout(2));
	}

	public ItemContainer(Layout layout) {
		this.layout = layout;
		// Containers start without padding, and their selected style has a zero background alpha.
		getStyle().padding = 0;
		getSelectedStyle().padding = 0;
		getSelectedStyle().bgA = 0;
	}

	public void setLayout(Layout l) {
		layout = l;
		revalidate();
	}

	public Layout getLayout() {
		return layout;
	}

	public void setGap(int g) {
	}

	public void add(Component c) {
		insertComponent(items.size(), c);
	}

	public void add(Object constraint, Component c) {
		c.constraint = constraint;
		add(c);
	}

	public void insertComponent(int i, Component c) {
		// A component already in another container is taken out of that one's list first, without
		// that form's removed() notice.
		if (c.parent != null)
			c.parent.items.removeElement(c);
		c.parent = this;
		// The index is clamped, so inserting at 10 into 3 items appends.
		items.insertElementAt(c, Math.min(i, items.size()));
		revalidate();
	}

	public void removeComponent(Component c) {
		// The form is told of the removal only when c was really a child; the container
		// revalidates either way.
		if (items.removeElement(c)) {
			c.parent = null;
			ScreenForm f = getComponentForm();
			if (f != null)
				f.removed(c);
		}
		revalidate();
	}

	public void removeAll() {
		while (items.size() > 0)
			removeComponent((Component) items.lastElement());
	}

	public boolean contains(Component c) {
		// Walks up c's parent chain, so the result is true for c itself, a child, or any deeper
		// descendant.
		for (Component p = c; p != null; p = p.parent)
			if (p == this)
				return true;
		return false;
	}

	public Component getComponentAt(int i) {
		return (Component) items.elementAt(i);
	}

	public int getComponentCount() {
		return items.size();
	}

	public int getContentWidth() {
		return width - 2 * getStyle().padding;
	}

	protected Viewport calcPreferredSize() {
		Viewport v = layout.preferredSize(this);
		int p = 2 * getStyle().padding;
		return new Viewport(v.getWidth() + p, v.getHeight() + p);
	}

	/** Places the children in the given content size, then lays out nested containers. */
	void doLayout(int w, int h) {
		layout.layout(this, w, h);
		for (int i = 0; i < items.size(); i++) {
			Component c = (Component) items.elementAt(i);
			if (c instanceof ItemContainer)
				((ItemContainer) c).doLayout(c.width - 2 * c.getStyle().padding, c.height - 2 * c.getStyle().padding);
		}
	}

	public void paintContent(StringUtil sg) {
		Graphics g = sg.g;
		int p = getStyle().padding;
		for (int i = 0; i < items.size(); i++) {
			Component c = (Component) items.elementAt(i);
			// The clip is saved before translating and restored after translating back, so each
			// child starts from the container's own clip, not from the previous child's bounds.
			int cx = g.getClipX(), cy = g.getClipY(), cw = g.getClipWidth(), ch = g.getClipHeight();
			g.translate(p + c.x, p + c.y);
			g.clipRect(0, 0, c.width, c.height);
			c.paintAll(sg);
			g.translate(-p - c.x, -p - c.y);
			g.setClip(cx, cy, cw, ch);
		}
	}
}
