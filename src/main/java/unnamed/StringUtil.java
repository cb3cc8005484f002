package unnamed;

import java.util.Vector;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * The graphics context handed to paint methods (wraps the lcdui Graphics of the Canvas), and the
 * program's static string helpers.
 */
public class StringUtil {
	final Graphics g;

	StringUtil(Graphics g) {
		this.g = g;
	}

	static Font font(Handle h) {
		// A null handle, or a handle with no native font, falls back to the platform default.
		Object f = h == null ? null : h.getNativeFont();
		return f == null ? Font.getDefaultFont() : (Font) f;
	}

	/** Draws text with the font; align 4 centres it in w, 3 puts it at the right. */
	void drawText(String s, Handle h, int color, int x, int y, int w, int align) {
		Font f = font(h);
		g.setFont(f);
		g.setColor(color);
		int tw = f.stringWidth(s);
		// Text wider than w starts at x whatever the alignment, so its beginning stays visible.
		if (align == 4 && tw < w)
			x += (w - tw) / 2;
		else if (align == 3 && tw < w)
			x += w - tw;
		g.drawString(s, x, y, Graphics.TOP | Graphics.LEFT);
	}

	/** Splits on a literal delimiter, keeping empty first and last tokens. */
	public static String[] split(String s, String delim) {
		Vector v = new Vector();
		int start = 0, i;
		// Example: splitting ",a," on "," gives "", "a", "". Input without the delimiter gives a
		// single token.
		while ((i = s.indexOf(delim, start)) >= 0) {
			v.addElement(s.substring(start, i));
			start = i + delim.length();
		}
		v.addElement(s.substring(start));
		String[] out = new String[v.size()];
		v.copyInto(out);
		return out;
	}

	/** Replaces every literal occurrence of find; null gives "". */
	public static String replace(String s, String find, String repl) {
		if (s == null)
			return "";
		StringBuffer b = new StringBuffer();
		int start = 0, i;
		while ((i = s.indexOf(find, start)) >= 0) {
			b.append(s.substring(start, i)).append(repl);
			start = i + find.length();
		}
		return b.append(s.substring(start)).toString();
	}
}
