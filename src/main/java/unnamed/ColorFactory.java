/*
 * The type code chooses the kind of border. 0 draws nothing, 1 draws nested rectangles, 2 a round
 * rectangle, 3 one filled strip for each non-null side, and 4 a gradient from top to bottom. Each
 * factory sets the fields its kind reads, and paint switches on type using the Graphics held by
 * the given StringUtil.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/** A border: empty, line, rounded line, four sides (compound) or a gradient fill. */
public class ColorFactory {
	private int type, thickness, color, endColor;
	private ColorFactory[] sides;

	private ColorFactory(int type, int thickness, int color) {
		this.type = type;
		this.thickness = thickness;
		this.color = color;
	}

	public static ColorFactory createEmpty() {
		return new ColorFactory(0, 0, 0);
	}

	public static ColorFactory createThemeLine() {
		return createLine(1, 0xDFACE7);
	}

	public static ColorFactory createLine(int thickness, int color) {
		return new ColorFactory(1, thickness, color);
	}

	public static ColorFactory rounded(int arcW, int arcH) {
		// The arc width is stored in thickness and serves as both arc sizes when painting. The
		// color is the theme line color.
		return new ColorFactory(2, arcW, 0xDFACE7);
	}

	public static ColorFactory createRoundBorder(int arcW, int arcH, boolean filled) {
		return rounded(arcW, arcH);
	}

	public static ColorFactory createGradient(int start, int end) {
		ColorFactory b = new ColorFactory(4, 0, start);
		b.endColor = end;
		return b;
	}

	public static ColorFactory createCompound(ColorFactory top, ColorFactory bottom, ColorFactory left, ColorFactory right) {
		ColorFactory b = new ColorFactory(3, 0, 0);
		b.sides = new ColorFactory[] { top, bottom, left, right };
		return b;
	}

	/** A gradient fills the area: it is painted under the content. */
	boolean fills() {
		return type == 4;
	}

	void paint(StringUtil sg, int x, int y, int w, int h) {
		Graphics g = sg.g;
		g.setColor(color);
		if (type == 1)
			for (int i = 0; i < thickness; i++)
				g.drawRect(x + i, y + i, w - 1 - 2 * i, h - 1 - 2 * i);
		else if (type == 2)
			g.drawRoundRect(x, y, w - 1, h - 1, thickness, thickness);
		else if (type == 4)
			for (int i = 0; i < h; i++) {
				// Draws one line per row, its color mixed between start and end by the row's
				// position out of h.
				g.setColor(PressHandler.mix(color, endColor, i, h));
				g.drawLine(x, y + i, x + w - 1, y + i);
			}
		else if (type == 3)
			for (int s = 0; s < 4; s++) {
				ColorFactory b = sides[s];
				if (b == null)
					continue;
				// A side with thickness 0 still draws a 1-pixel strip. Index 0 is top, 1 bottom, 2
				// left and 3 right, in createCompound's argument order.
				int t = Math.max(1, b.thickness);
				g.setColor(b.color);
				if (s == 0)
					g.fillRect(x, y, w, t);
				else if (s == 1)
					g.fillRect(x, y + h - t, w, t);
				else if (s == 2)
					g.fillRect(x, y, t, h);
				else
					g.fillRect(x + w - t, y, t, h);
			}
	}
}
