package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;

/**
 * Font wrapper whose measuring and metrics all go to the Screen implementation with nativeFont;
 * bitmap fonts are HandleEntry objects kept in a static registry by ID.
 */
public class Handle {
	/** Shared default font */
	private static Handle defaultFont;
	/** Registered bitmap fonts */
	private static Hashtable bitmapFonts = new Hashtable();
	/** Bitmap fonts enabled flag */
	private static boolean bitmapFontsEnabled;
	/** Native lcdui font; null stands for the default font */
	private Object nativeFont;

	/**
	 * Create shared default font.
	 */
	static {
		// Built once at class load with a null native font.
		defaultFont = new Handle(null);
		bitmapFontsEnabled = true;
	}

	/**
	 * Initialize object.
	 */
	Handle() {
	}

	/**
	 * Initialize object with specified native font.
	 * 
	 * @param newNativeFont
	 *            Native font
	 */
	private Handle(final Object newNativeFont) {
		nativeFont = newNativeFont;
	}

	/**
	 * Create the native font of the given face, style and size.
	 * 
	 * @param face
	 *            int
	 * @param style
	 *            int
	 * @param size
	 *            int
	 */
	private Handle(final int face, final int style, final int size) {
		// Construct the native font
		nativeFont = Screen.getInstance().getImplementation().createFont(face,
				style, size);
	}

	/**
	 * Retrieve a registered bitmap font.
	 * 
	 * @param fontID
	 *            Key
	 */
	public static Handle getBitmapFont(final String fontID) {
		// Returns null for an ID that was never registered.
		return (Handle) bitmapFonts.get(fontID);
	}

	/**
	 * Platform supports creating fonts.
	 * 
	 * @return Boolean
	 */
	public static boolean isSupported() {
		return false;
	}

	/**
	 * Platform supports fonts.
	 * 
	 * @return Boolean
	 */
	public static boolean isAvailable() {
		return false;
	}

	/**
	 * Load font from a stream.
	 * 
	 * @param dataStream
	 *            InputStream
	 * @throws IOException
	 *             if failed.
	 */
	public static Handle load(final InputStream dataStream) throws IOException {
		// Always throws, and the stream is never read.
		throw new IOException("Unsupported operation");
	}

	/**
	 * Create new default font.
	 * 
	 * @param imageName
	 *            Name
	 */
	public static Handle create(final String imageName) {
		// imageName is ignored; each call returns a new handle, not the shared default.
		return new Handle(null);
	}

	/**
	 * Set control-flags.
	 * 
	 * @param newFlags
	 *            Flags
	 */
	public void setFlags(final byte newFlags) {

	}

	/**
	 * Register a bitmap font
	 * 
	 * @param fontID
	 *            ID
	 * @param icon
	 *            Icon
	 * @param cutOffsets
	 *            int[]
	 * @param charWidths
	 *            int[]
	 * @param charset
	 *            String
	 * @return Registered font
	 */
	public static Handle createBitmapFont(final String fontID, final Icon icon,
			final int[] cutOffsets, final int[] charWidths, final String charset) {
		final HandleEntry font = new HandleEntry(icon, cutOffsets, charWidths, charset);
		// Registering an ID again replaces the earlier font.
		bitmapFonts.put(fontID, font);
		return font;
	}

	/**
	 * Create a native font of the given face, style and size.
	 * 
	 * @param face
	 *            int
	 * @param style
	 *            int
	 * @param size
	 *            int
	 */
	public static Handle createSystemFont(final int face, final int style,
			final int size) {
		// Each call asks the implementation for a new native font; nothing is cached.
		return new Handle(face, style, size);
	}

	/**
	 * Width of chars.
	 * 
	 * @param data
	 *            char[]
	 * @param offset
	 *            int
	 * @param length
	 *            int
	 * @return Width
	 */
	public int charsWidth(final char data[], final int offset, final int length) {
		return Screen.getInstance().getImplementation()
				.charsWidth(nativeFont, data, offset, length);
	}

	/**
	 * Width of the first characters of a string.
	 * 
	 * @param s
	 *            String
	 * @param offset
	 *            int
	 * @param length
	 *            Number of characters
	 * @return Width
	 */
	public int substringWidth(final String s, final int offset, final int length) {
		// Measures s.substring(0, length), so ("abcdef", 2, 3) measures "abc"; a length beyond
		// s.length() throws.
		return Screen.getInstance().getImplementation()
				.stringWidth(nativeFont, s.substring(0, length));
	}

	public int stringWidth(final String s) {
		return Screen.getInstance().getImplementation().stringWidth(nativeFont, s);
	}

	/**
	 * Width of char.
	 * 
	 * @param c
	 *            char
	 * @return Width
	 */
	public int charWidth(final char c) {
		return Screen.getInstance().getImplementation().charWidth(nativeFont, c);
	}

	/**
	 * Get height of this font.
	 * 
	 * @return Height
	 */
	public int getHeight() {
		return Screen.getInstance().getImplementation().getFontHeight(nativeFont);
	}

	/**
	 * Get shared default font.
	 * 
	 * @return Font
	 */
	public static Handle getDefaultFont() {
		return defaultFont;
	}

	/**
	 * @param g
	 *            StringUtil
	 * @param chars
	 *            char[]
	 * @param offset
	 *            int
	 * @param length
	 *            int
	 * @param x
	 *            int
	 * @param y
	 *            int
	 */
	void drawChars(final StringUtil g, final char[] chars,
			final int offset, final int length, final int x,
			final int y) {
	}

	/**
	 * Get face.
	 * 
	 * @return Face
	 */
	public int getFace() {
		return Screen.getInstance().getImplementation().getFontFace(nativeFont);
	}

	/**
	 * Get size.
	 * 
	 * @return Size
	 */
	public int getSize() {
		return Screen.getInstance().getImplementation().getFontSize(nativeFont);
	}

	/**
	 * Get style.
	 * 
	 * @return the font style
	 */
	public int getStyle() {
		return Screen.getInstance().getImplementation().getFontStyle(nativeFont);
	}

	/**
	 * Bitmap fonts are enabled.
	 * 
	 * @return Boolean
	 */
	public static boolean isBitmapFontEnabled() {
		return bitmapFontsEnabled;
	}

	/**
	 * Retrieve native font.
	 * 
	 * @return Native font
	 */
	final Object getNativeFont() {
		return nativeFont;
	}

	/**
	 * @param targetObject
	 *            Object
	 * @return Boolean
	 */
	public boolean equals(final Object targetObject) {
		// The classes must match exactly, so a HandleEntry never equals a plain Handle; otherwise
		// only face, size and style are compared.
		if (targetObject != null && targetObject.getClass() == this.getClass()) {
			final Handle targetFont = (Handle) targetObject;
			if (targetFont.getFace() == getFace()
					&& targetFont.getSize() == getSize()
					&& targetFont.getStyle() == getStyle()) {
				return true;
			}
		}
		return false;
	}

}
