/*
 * Places a container's visible children one after another along one axis, and adds up their
 * preferred sizes to give the container's own size.
 */
package unnamed;

/** Box layout: axis 1 puts the children in a row, 2 (or any other) in a column. */
public class BorderLayout extends Layout {
	private int axis;

	public BorderLayout(int axis) {
		this.axis = axis;
	}

	void layout(ItemContainer c, int w, int h) {
		int pos = 0;
		for (int i = 0; i < c.items.size(); i++) {
			Component k = at(c, i);
			if (!k.isVisible()) {
				// Hidden children get zero bounds, so they take no space and do not shift later
				// children.
				k.setBounds(0, 0, 0, 0);
				continue;
			}
			if (axis == 1) {
				// The last child stretches to fill the rest of the row. With w 100 and children 30
				// and 20 wide, the last gets max(20, 70) = 70.
				int kw = i == c.items.size() - 1 ? Math.max(k.prefWidth(), w - pos) : k.prefWidth();
				k.setBounds(pos, 0, kw, h);
				pos += kw;
			} else {
				k.setBounds(0, pos, w, k.prefHeight());
				pos += k.height;
			}
		}
	}

	Viewport preferredSize(ItemContainer c) {
		int a = 0, b = 0;
		for (int i = 0; i < c.items.size(); i++) {
			Component k = at(c, i);
			if (!k.isVisible())
				continue;
			if (axis == 1) {
				a += k.prefWidth();
				b = Math.max(b, k.prefHeight());
			} else {
				b += k.prefHeight();
				a = Math.max(a, k.prefWidth());
			}
		}
		return new Viewport(a, b);
	}
}
