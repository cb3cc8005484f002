/*
 * Wraps an lcdui Image. The frame, tile and slice getters hand back the same icon, and render
 * draws it anchored at its top-left. resize builds a new RGB image, while setSize swaps that image
 * into this icon.
 */
package unnamed;

import java.io.IOException;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/** An image (wraps an lcdui Image). */
public class Icon {
	Object image;

	public Icon(Object image) {
		this.image = image;
	}

	private Image img() {
		return (Image) image;
	}

	/**
	 * Unlike create, this lets the IOException reach the caller.
	 */
	public static Icon load(String path) throws IOException {
		return new Icon(Image.createImage(path));
	}

	/** Loads an image from the JAR; null when it can't be read. */
	public static Icon create(String path) {
		try {
			return load(path);
		} catch (IOException e) {
			return null;
		}
	}

	public static Icon decodeBytes(byte[] b, int off, int len) {
		return new Icon(Image.createImage(b, off, len));
	}

	public int getWidth() {
		return img().getWidth();
	}

	public int getHeight() {
		return img().getHeight();
	}

	/**
	 * Copies one row (height 1) of w pixels starting at x, y into rgb.
	 */
	void getRgb(int[] rgb, int off, int scan, int x, int y, int w) {
		img().getRGB(rgb, off, scan, x, y, w, 1);
	}

	/** A copy scaled to w x h (nearest pixel, alpha kept). */
	public Icon resize(int w, int h) {
		int sw = getWidth(), sh = getHeight();
		int[] src = new int[sw * sh], dst = new int[w * h];
		img().getRGB(src, 0, sw, 0, 0, sw, sh);
		for (int y = 0; y < h; y++)
			for (int x = 0; x < w; x++)
				dst[y * w + x] = src[(y * sh / h) * sw + x * sw / w];
		return new Icon(Image.createRGBImage(dst, w, h, true));
	}

	public void setSize(int w, int h) {
		// Later users of this icon see the scaled image; any Icon that shares the old image object
		// keeps it.
		image = resize(w, h).image;
	}

	public Icon getRegion(int x, int y, int w, int h, boolean alpha) {
		return new Icon(Image.createImage(img(), x, y, w, h, Sprite.TRANS_NONE));
	}

	public Icon getFrame(int index) {
		return this;
	}

	public Icon getTile(int index) {
		return this;
	}

	public Icon getSlice(int index) {
		return this;
	}

	public StringUtil getGraphics() {
		return null;
	}

	public boolean needsUpdate() {
		return false;
	}

	public boolean isAnimated() {
		return false;
	}

	public boolean isTransparent() {
		return true;
	}

	protected void render(StringUtil g, Object nativeGraphics, int x, int y) {
		g.g.drawImage(img(), x, y, Graphics.TOP | Graphics.LEFT);
	}
}
