package unnamed;

/**
 * Hears how a request ended.
 */
public interface Updatable {
	void onSuccess(BaseRequest request);

	void onFailure(BaseRequest request);

	/**
	 * Cancel carries no request, unlike success and failure.
	 */
	void onCancel();
}
