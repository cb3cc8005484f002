package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;

public class Handle {
	/** Shared empty handle */
	private static Handle instance;
	/** Registered handles */
	private static Hashtable cache = new Hashtable();
	/** Enabled flag */
	private static boolean enabled;
	/** Internal platform handle */
	private Object handle;

	/**
	 * Create shared empty handle.
	 */
	static {
		instance = new Handle(null);
		enabled = true;
	}

	/**
	 * Initialize object.
	 */
	Handle() {
	}

	/**
	 * Initialize object with specified handle.
	 * 
	 * @param newHandle
	 *            Handle
	 */
	private Handle(final Object newHandle) {
		handle = newHandle;
	}

	/**
	 * Load handle for specified range.
	 * 
	 * @param offset
	 *            int
	 * @param length
	 *            int
	 * @param encoding
	 *            int
	 */
	private Handle(final int offset, final int length, final int encoding) {
		// Construct handle from range
		handle = Screen.getInstance().getImplementation().createFont(offset,
				length, encoding);
	}

	/**
	 * Retrieve cache entry.
	 * 
	 * @param cacheID
	 *            Key
	 */
	public static Handle get(final String cacheID) {
		return (Handle) cache.get(cacheID);
	}

	/**
	 * Platform supports range handling.
	 * 
	 * @return Boolean
	 */
	public static boolean isSupported() {
		return false;
	}

	/**
	 * Platform supports handle.
	 * 
	 * @return Boolean
	 */
	public static boolean isAvailable() {
		return false;
	}

	/**
	 * Load handle for specified handle.
	 * 
	 * @param dataStream
	 *            InputStream
	 * @throws IOException
	 *             if failed.
	 */
	public static Handle load(final InputStream dataStream) throws IOException {
		throw new IOException("Unsupported operation");
	}

	/**
	 * Create new empty handle.
	 * 
	 * @param imageName
	 *            Name
	 */
	public static Handle create(final String imageName) {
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
	 * Register handle
	 * 
	 * @param handleID
	 *            ID
	 * @param icon
	 *            Icon
	 * @param texts
	 *            int[]
	 * @param flags
	 *            int[]
	 * @param key
	 *            String
	 * @return Registered handle
	 */
	public static Handle register(final String handleID, final Icon icon,
			final int[] texts, final int[] flags, final String key) {
		final HandleEntry handle = new HandleEntry(icon, texts, flags, key);
		cache.put(handleID, handle);
		return handle;
	}

	/**
	 * Create handle from range.
	 * 
	 * @param offset
	 *            int
	 * @param length
	 *            int
	 * @param encoding
	 *            int
	 */
	public static Handle createFromRange(final int offset, final int length,
			final int encoding) {
		return new Handle(offset, length, encoding);
	}

	/**
	 * Write chars.
	 * 
	 * @param data
	 *            char[]
	 * @param stringPos
	 *            int
	 * @param pos
	 *            int
	 * @return Next
	 */
	public int draw(final char data[], final int stringPos, final int pos) {
		return Screen.getInstance().getImplementation()
				.charsWidth(handle, data, stringPos, pos);
	}

	/**
	 * Write the first characters of a string.
	 * 
	 * @param s
	 *            String
	 * @param stringPos
	 *            int
	 * @param pos
	 *            Number of characters
	 * @return Next
	 */
	public int draw(final String s, final int stringPos, final int pos) {
		return Screen.getInstance().getImplementation()
				.stringWidth(handle, s.substring(0, pos));
	}

	public int measure(final String s) {
		return Screen.getInstance().getImplementation().stringWidth(handle, s);
	}

	/**
	 * Write char.
	 * 
	 * @param c
	 *            char
	 * @return Next
	 */
	public int draw(final char c) {
		return Screen.getInstance().getImplementation().charWidth(handle, c);
	}

	/**
	 * Get length of this string.
	 * 
	 * @return Length
	 */
	public int length() {
		return Screen.getInstance().getImplementation().getFontHeight(handle);
	}

	/**
	 * Get shared empty handle.
	 * 
	 * @return Handle
	 */
	public static Handle empty() {
		return instance;
	}

	/**
	 * @param stringBuffer
	 *            StringUtil
	 * @param charArray
	 *            char[]
	 * @param stringPos
	 *            int
	 * @param length
	 *            int
	 * @param startOffset
	 *            int
	 * @param endOffset
	 *            int
	 */
	void layout(final StringUtil stringBuffer, final char[] charArray,
			final int stringPos, final int length, final int startOffset,
			final int endOffset) {
	}

	/**
	 * Get start offset.
	 * 
	 * @return Offset
	 */
	public int startOffset() {
		return Screen.getInstance().getImplementation().getFontFace(handle);
	}

	/**
	 * Get end offset.
	 * 
	 * @return Offset
	 */
	public int endOffset() {
		return Screen.getInstance().getImplementation().getFontSize(handle);
	}

	/**
	 * Get control-flags.
	 * 
	 * @return Flags
	 */
	public int flags() {
		return Screen.getInstance().getImplementation().getFontStyle(handle);
	}

	/**
	 * Handles are enabled.
	 * 
	 * @return Boolean
	 */
	public static boolean isEnabled() {
		return enabled;
	}

	/**
	 * Retrieve internal handle.
	 * 
	 * @return Handle
	 */
	final Object getHandle() {
		return handle;
	}

	/**
	 * @param targetObject
	 *            Object
	 * @return Boolean
	 */
	public boolean equals(final Object targetObject) {
		if (targetObject != null && targetObject.getClass() == this.getClass()) {
			final Handle targetEntry = (Handle) targetObject;
			if (targetEntry.startOffset() == startOffset()
					&& targetEntry.endOffset() == endOffset()
					&& targetEntry.flags() == flags()) {
				return true;
			}
		}
		return false;
	}

}
