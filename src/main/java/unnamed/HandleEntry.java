package unnamed;

/** A bitmap font cut from an image strip (cut offsets, char widths, charset). */
class HandleEntry extends Handle {
	/**
	 * The arrays are kept by reference, so changes the caller makes later show through.
	 */
	private Icon strip;
	private int[] cuts, widths;
	private String charset;

	HandleEntry(Icon strip, int[] cuts, int[] widths, String charset) {
		this.strip = strip;
		this.cuts = cuts;
		this.widths = widths;
		this.charset = charset;
	}
}
