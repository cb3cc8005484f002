package unnamed;

/** A command (soft key / menu entry): label, id, optional icon. */
public class DialogButton implements ActionListener {
	private String text;
	private int id;
	private Icon icon;

	public DialogButton(String text, int id) {
		this.text = text;
		this.id = id;
	}

	public String getText() {
		return text;
	}

	public int getId() {
		return id;
	}

	/**
	 * icon has no setter, so this always returns null.
	 */
	public Icon getIcon() {
		return icon;
	}

	public void onEvent(Event e) {
	}
}
