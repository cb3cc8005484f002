/*
 * Holds one component's look and paints its background. paintBg fills the box with a vertical
 * gradient when the background type is 6. Otherwise it fills with the flat background colour, but
 * only when bgA is above zero. It then centres the background image on top. Other code reads and
 * writes the fields directly (ScreenForm sets bg, bgA, padding and border itself), and the setters
 * only store values. Nothing here asks for a repaint, so a change shows on the next paint.
 */
package unnamed;

import java.util.Vector;
import javax.microedition.lcdui.Graphics;

/**
 * A component style: colours, background (colour, vertical gradient = type 6, image or painter),
 * font, border, padding, margin and alignment (1 left, 4 centre, 3 right). The setters are named
 * as the callers name them; the argument type says what is set.
 */
public class PressHandler {
	/**
	 * bgA works as an on/off switch for the flat fill in paintBg: any value above zero fills with
	 * bg, and its size is not used as a blend amount here.
	 */
	int fg = 0xFFFFFF, bg = 0x2A0E2E, bgA, gradStart = 0x84A187, gradEnd = 0x4E1B54, bgType, align = 1, padding = 2, margin;
	Handle font;
	ColorFactory border;
	Icon bgImage;
	Painter bgPainter;
	private Vector targets = new Vector();

	PressHandler() {
	}

	PressHandler(int bg, int bgA) {
		this.bg = bg;
		this.bgA = bgA;
	}

	/**
	 * Draws one horizontal line per pixel row, so a gradient costs h lines, with row i coloured by
	 * mix. A gradient ignores bgA. With bgA 0 and no image nothing is drawn, so whatever is below
	 * stays visible.
	 */
	void paintBg(StringUtil sg, int x, int y, int w, int h) {
		Graphics g = sg.g;
		if (bgType == 6) {
			for (int i = 0; i < h; i++) {
				g.setColor(mix(gradStart, gradEnd, i, h));
				g.drawLine(x, y + i, x + w - 1, y + i);
			}
		} else if (bgA > 0) {
			g.setColor(bg);
			g.fillRect(x, y, w, h);
		}
		if (bgImage != null)
			g.drawImage((javax.microedition.lcdui.Image) bgImage.image, x + w / 2, y + h / 2, Graphics.HCENTER | Graphics.VCENTER);
	}

	/**
	 * Blends each 8-bit channel (blue at shift 0, green 8, red 16), weighting a by (n - i)/n and b
	 * by i/n; bits above red are dropped. Example: a=0xFF0000, b=0x0000FF, i=1, n=4 gives red
	 * 255*3/4=191 and blue 255/4=63, so 0xBF003F. Math.max keeps n=0 from dividing by zero.
	 */
	static int mix(int a, int b, int i, int n) {
		int r = 0;
		for (int s = 0; s <= 16; s += 8)
			r |= ((((a >> s) & 255) * (n - i) + ((b >> s) & 255) * i) / Math.max(1, n)) << s;
		return r;
	}

	public void setAlignment(int a) {
		align = a;
	}

	public void setBgColor(int c) {
		bg = c;
	}

	public void setGradientStartColor(int c) {
		gradStart = c;
	}

	public void setGradientEndColor(int c) {
		gradEnd = c;
	}

	public void setFocusBackground(int c) {
		gradEnd = c;
	}

	public void setBorderColor(int c) {
		gradEnd = c;
	}

	public void setBackgroundImage(Icon i) {
		bgImage = i;
	}

	public void setBackgroundType(byte t) {
		bgType = t;
	}

	public void setBgTransparency(int a) {
		bgA = a;
	}

	public void setBorder(ColorFactory b) {
		border = b;
	}

	public ColorFactory getBorder() {
		return border;
	}

	public void setFont(Handle f) {
		font = f;
	}

	public void setFgColor(int c) {
		fg = c;
	}

	public void setPadding(int p) {
		padding = p;
	}

	public void setMargin(int m) {
		margin = m;
	}

	public Painter getBgPainter() {
		return bgPainter;
	}

	public void setBgPainter(Painter p) {
		bgPainter = p;
	}

	public void addTarget(Button b) {
		targets.addElement(b);
	}

	public void removeTarget(Button b) {
		targets.removeElement(b);
	}
}
