package unnamed;

/** Holds the look (ThemeRenderer) and hands out styles. */
public final class Platform {
	/**
	 * Created when the class loads, so getInstance never returns null.
	 */
	private static Platform instance = new Platform();
	private ThemeRenderer renderer = new DefaultThemeRenderer();

	public static Platform getInstance() {
		return instance;
	}

	public ThemeRenderer getRenderer() {
		return renderer;
	}

	/** A new style for the component id and state ("press": highlighted background). */
	public PressHandler createStyle(String id, String type) {
		return "press".equals(type) ? new PressHandler(0x9A5AA0, 255) : new PressHandler();
	}
}
