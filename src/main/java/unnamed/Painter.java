package unnamed;

/** Paints a background area. */
public abstract class Painter {
	/**
	 * Fills the area x, y, w, h on g.
	 */
	abstract void paint(StringUtil g, int x, int y, int w, int h);
}
