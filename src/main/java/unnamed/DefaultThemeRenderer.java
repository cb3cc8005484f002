package unnamed;

import javax.microedition.lcdui.Graphics;

/** The default look: a button is drawn as its label; a check box adds a box before it. */
public class DefaultThemeRenderer extends ThemeRenderer {
	private static final int BOX = 12;

	public void drawButton(StringUtil g, Button b) {
		b.paintLabel(g);
	}

	public Viewport getButtonSize(Button b) {
		return b.labelSize();
	}

	public void drawCheckBox(StringUtil sg, CheckBoxItem c) {
		Graphics g = sg.g;
		// The box is centred vertically, its left edge at the padding.
		int y = (c.getHeight() - BOX) / 2, x = c.getStyle().padding;
		g.setColor(c.getActiveStyle().fg);
		g.drawRect(x, y, BOX - 1, BOX - 1);
		if (c.isChecked())
			g.fillRect(x + 3, y + 3, BOX - 6, BOX - 6);
		// Moves the label past the box and a 2 px gap, then moves back so later drawing isn't
		// offset.
		g.translate(BOX + 2, 0);
		c.paintLabel(sg);
		g.translate(-BOX - 2, 0);
	}

	public Viewport getCheckBoxSize(CheckBoxItem c) {
		Viewport v = c.labelSize();
		// A 40 by 10 label gives 54 by 12: box and gap added to the width, the height at least the
		// box.
		return new Viewport(v.getWidth() + BOX + 2, Math.max(v.getHeight(), BOX));
	}
}
