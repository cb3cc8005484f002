/*
 * Places children in rows that fill the width, wrapping when the next child would overflow. The
 * preferred size is a single unbroken row, so it can be wider than the width that layout later
 * wraps to.
 */
package unnamed;

/** Rows left to right, wrapping; align 4 centres each row. */
public class FlowLayout extends Layout {
	private int align;

	public FlowLayout(int align) {
		this.align = align;
	}

	void layout(ItemContainer c, int w, int h) {
		int n = c.items.size(), i = 0, y = 0;
		while (i < n) {
			int j = i, rw = 0, rh = 0;
			while (j < n) {
				Component k = at(c, j);
				int kw = k.isVisible() ? k.prefWidth() : 0;
				// The first child of a row is always taken, even when it is wider than w. For
				// example, widths 40, 40, 40 in w=100 give a row of two (80 wide, centred at x=10)
				// and then a row of one.
				if (j > i && rw + kw > w)
					break;
				rw += kw;
				rh = Math.max(rh, k.isVisible() ? k.prefHeight() : 0);
				j++;
			}
			int x = align == 4 ? Math.max(0, (w - rw) / 2) : 0;
			for (; i < j; i++) {
				Component k = at(c, i);
				int kw = k.isVisible() ? k.prefWidth() : 0;
				// An invisible child gets zero size; each visible child takes the height of the
				// row's tallest child.
				k.setBounds(x, y, kw, k.isVisible() ? rh : 0);
				x += kw;
			}
			y += rh;
		}
	}

	Viewport preferredSize(ItemContainer c) {
		int w = 0, h = 0;
		for (int i = 0; i < c.items.size(); i++) {
			Component k = at(c, i);
			if (k.isVisible()) {
				w += k.prefWidth();
				h = Math.max(h, k.prefHeight());
			}
		}
		return new Viewport(w, h);
	}
}
