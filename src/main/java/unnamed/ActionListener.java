package unnamed;

/** Receives command and click events (commands, buttons, lists). */
public interface ActionListener {
	/**
	 * Called with the event of the command, button or list that fired.
	 */
	void onEvent(Event e);
}
