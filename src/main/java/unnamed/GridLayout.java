/*
 * Splits the area into equal cells, filled left to right and row by row; the preferred size comes
 * from the widest and tallest child times the grid size.
 */
package unnamed;

/** Equal cells, row by row; more children than cells add rows. */
public class GridLayout extends Layout {
	private int rows, cols;

	public GridLayout(int rows, int cols) {
		this.rows = rows;
		this.cols = cols;
	}

	/**
	 * Never fewer rows than configured: 7 children in 3 columns need (7+2)/3 = 3 rows.
	 */
	private int rows(ItemContainer c) {
		return Math.max(rows, (c.items.size() + cols - 1) / cols);
	}

	void layout(ItemContainer c, int w, int h) {
		int r = rows(c), cw = w / cols, ch = Math.max(h / r, 0);
		Viewport p = preferredSize(c);
		// When the children need more height than h, the cells take the preferred height instead,
		// and the grid extends past the area.
		if (p.getHeight() > h)
			ch = p.getHeight() / r;
		for (int i = 0; i < c.items.size(); i++)
			at(c, i).setBounds(i % cols * cw, i / cols * ch, cw, ch);
	}

	Viewport preferredSize(ItemContainer c) {
		int w = 0, h = 0;
		for (int i = 0; i < c.items.size(); i++) {
			w = Math.max(w, at(c, i).prefWidth());
			h = Math.max(h, at(c, i).prefHeight());
		}
		return new Viewport(w * cols, h * rows(c));
	}
}
