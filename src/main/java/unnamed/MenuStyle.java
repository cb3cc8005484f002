package unnamed;

/** A screen transition (kind, direction, duration in ms). */
public class MenuStyle {
	int type, duration;
	boolean forward;

	/**
	 * Type 0 is what MenuStyleFactory uses for a fade.
	 */
	MenuStyle(int type, boolean forward, int duration) {
		this.type = type;
		this.forward = forward;
		this.duration = duration;
	}
}
