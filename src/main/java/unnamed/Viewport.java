package unnamed;

public final class Viewport {
	private int	width, height;
	
	/** Creates an empty dimension. */
	public Viewport() {

	}

	
	public Viewport(final int width, final int height) {
		super();
		this.width = width;
		this.height = height;
	}

	/**
	 * Sets the width.
	 * 
	 * @param width
	 *            the width
	 */
	public final void setWidth(final int width) {
		this.width = width;
	}

	/**
	 * Sets the height.
	 * 
	 * @param height
	 *            the height
	 */
	public final void setHeight(final int height) {
		this.height = height;
	}

	public final int getWidth() {
		return this.width;
	}

	public final int getHeight() {
		return this.height;
	}

	public final String toString() {
		return "width = " + width + " height = " + height;
	}

	/**
	 * Both dimensions feed the hash, so equal dimensions hash equally; 10 by 20 gives
	 * (71*3+10)*71+20 = 15853.
	 */
	public final int hashCode() {
		final int PRIME = 71;
		int result = 3;
		result = PRIME * result + width;
		result = PRIME * result + height;
		return result;
	}

	/**
	 * Equal only to another Viewport with the same width and height; null fails the instanceof
	 * test.
	 */
	public final boolean equals(final Object obj) {
		if (!(obj instanceof Viewport))
			return false;
		if (((Viewport) obj).width == this.width
				&& ((Viewport) obj).height == this.height)
			return true;
		else
			return false;
	}
	
}
