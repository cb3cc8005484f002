package unnamed;

/** Registered on a form; tick() runs on the animation thread, true asks for a repaint. */
public interface Animated {
	boolean tick();

	/**
	 * Draws the state that tick() last advanced to.
	 */
	void paint(StringUtil g);
}
