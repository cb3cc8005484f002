/*
 * Carries an action's source to the listeners, with a handled flag that consume() sets to stop
 * further dispatch; it also holds a static URL encoder for request text.
 */
package unnamed;

/** Action event: its source is a DialogButton (command) or a component. */
public class Event {
	private Object source;
	private boolean handled;

	public Event(Object source) {
		this.source = source;
	}

	public Object getSource() {
		return source;
	}

	public DialogButton getCommand() {
		return source instanceof DialogButton ? (DialogButton) source : null;
	}

	public void consume() {
		handled = true;
	}

	public boolean isHandled() {
		return handled;
	}

	/** URL-encodes the text (UTF-8 bytes, %XX; letters, digits and -_.* kept). */
	public static String encode(StringBuffer s) {
		StringBuffer out = new StringBuffer();
		byte[] b;
		try {
			b = s.toString().getBytes("UTF-8");
		} catch (java.io.UnsupportedEncodingException e) {
			b = s.toString().getBytes();
		}
		// Each UTF-8 byte is handled alone: a space becomes '+', and any other byte outside the
		// kept set becomes %XX from its high and low nibble, so é (bytes C3 A9) gives %C3%A9.
		// Without UTF-8 support, the platform's default encoding supplies the bytes.
		for (int i = 0; i < b.length; i++) {
			int c = b[i] & 0xff;
			if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9') || c == '-' || c == '_' || c == '.' || c == '*')
				out.append((char) c);
			else if (c == ' ')
				out.append('+');
			else
				out.append('%').append("0123456789ABCDEF".charAt(c >> 4)).append("0123456789ABCDEF".charAt(c & 15));
		}
		return out.toString();
	}
}
