package unnamed;

/** Places a container's children; sizes are without the container's padding. */
public abstract class Layout {
	abstract void layout(ItemContainer c, int w, int h);

	abstract Viewport preferredSize(ItemContainer c);

	/**
	 * Every element of items must be a Component.
	 */
	static Component at(ItemContainer c, int i) {
		return (Component) c.items.elementAt(i);
	}
}
