package unnamed;

/** Makes transitions: create(ms) a fade, create(kind, forward, ms) a slide. */
public final class MenuStyleFactory {
	/**
	 * A fade always counts as forward, with type 0.
	 */
	public static MenuStyle create(int duration) {
		return new MenuStyle(0, true, duration);
	}

	public static MenuStyle create(int type, boolean forward, int duration) {
		return new MenuStyle(type, forward, duration);
	}
}
