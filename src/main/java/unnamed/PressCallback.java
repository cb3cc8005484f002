package unnamed;

/** Background painter of a button's press style. */
class PressCallback extends Painter {
	private Button button;

	PressCallback(Button button) {
		this.button = button;
	}

	/**
	 * The press style is read on every paint, so the latest one is drawn.
	 */
	void paint(StringUtil g, int x, int y, int w, int h) {
		button.getPressStyle().paintBg(g, x, y, w, h);
	}
}
