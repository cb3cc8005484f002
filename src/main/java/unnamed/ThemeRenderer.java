package unnamed;

/** Draws and measures buttons and check boxes. */
public abstract class ThemeRenderer {
	public abstract void drawButton(StringUtil g, Button b);

	/**
	 * Sizes come back as a Viewport of width and height.
	 */
	public abstract Viewport getButtonSize(Button b);

	public abstract void drawCheckBox(StringUtil g, CheckBoxItem c);

	public abstract Viewport getCheckBoxSize(CheckBoxItem c);
}
