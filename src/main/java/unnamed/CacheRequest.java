package unnamed;

/**
 * An image asked for by url and the component that shows it.
 */
final class CacheRequest {
	final String url;
	/**
	 * The component whose icon is set once the image arrives.
	 */
	final Spinner target;

	CacheRequest(String url, Spinner target) {
		this.url = url;
		this.target = target;
	}
}
