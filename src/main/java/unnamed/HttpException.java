package unnamed;

/**
 * Adds no state; both constructors pass straight through to AppException.
 */
public final class HttpException extends AppException {
	/**
	 * Initialize object.
	 */
	public HttpException() {
		super();
	}

	/**
	 * Initialize object with message.
	 * 
	 * @param text
	 *            Message
	 */
	public HttpException(final String text) {
		super(text);
	}
}
