/*
 * Each region gets the last visible child with that constraint. layout fills the edges first and
 * gives the centre whatever space is left; preferredSize adds the edges around the middle row.
 */
package unnamed;

/** Border layout: children added with "North", "South", "East", "West" or "Center". */
public class NullLayout extends Layout {
	private Component get(ItemContainer c, String where) {
		Component found = null;
		for (int i = 0; i < c.items.size(); i++) {
			Component k = at(c, i);
			if (k.isVisible() && (where.equals(k.constraint) || (k.constraint == null && where == "Center")))
				found = k;
		}
		return found;
	}

	void layout(ItemContainer c, int w, int h) {
		int top = 0, bottom = h, left = 0, right = w;
		Component k = get(c, "North");
		if (k != null) {
			// The edges are clamped so they never cross. With h 100, North wanting 30 and South
			// wanting 90, bottom becomes max(30, 10) = 30, so South gets 70 and the centre gets 0.
			top = Math.min(h, k.prefHeight());
			k.setBounds(0, 0, w, top);
		}
		if ((k = get(c, "South")) != null) {
			bottom = Math.max(top, h - k.prefHeight());
			k.setBounds(0, bottom, w, h - bottom);
		}
		if ((k = get(c, "West")) != null) {
			left = Math.min(w, k.prefWidth());
			k.setBounds(0, top, left, bottom - top);
		}
		if ((k = get(c, "East")) != null) {
			right = Math.max(left, w - k.prefWidth());
			k.setBounds(right, top, w - right, bottom - top);
		}
		if ((k = get(c, "Center")) != null)
			k.setBounds(left, top, right - left, bottom - top);
	}

	Viewport preferredSize(ItemContainer c) {
		// Width is the larger of the widest North or South child and the summed West, East and
		// Center widths. Height is North plus South plus the tallest of the middle three.
		int w = 0, h = 0, mid = 0;
		String[] sides = { "North", "South", "West", "East", "Center" };
		for (int i = 0; i < 5; i++) {
			Component k = get(c, sides[i]);
			if (k == null)
				continue;
			if (i < 2) {
				h += k.prefHeight();
				w = Math.max(w, k.prefWidth());
			} else
				mid = Math.max(mid, k.prefHeight());
		}
		int mw = 0;
		for (int i = 2; i < 5; i++) {
			Component k = get(c, sides[i]);
			if (k != null)
				mw += k.prefWidth();
		}
		return new Viewport(Math.max(w, mw), h + mid);
	}
}
