package unnamed;

import java.util.Hashtable;

/**
 * Fetches one page of a user's album playlist and reports the result to the listener at most once
 * per execute call.
 */
public final class PlaylistAlbumRequest extends HttpRequest {

	private boolean										silent	= false;
	private int											pageSize;
	private int											page;
	private String										userId;
	private String										sessionKey;

	private JsonArray									dataResult;

	public PlaylistAlbumRequest(final boolean silent, final String id,
			final int page, final int pageSize, final String sessionKey,
			final RequestListener listener) {
		mStatusCode = 0;
		mListener = listener;
		userId = id;
		// the page size is fixed, the argument is ignored
		this.pageSize = 20;
		this.page = page;
		this.silent = true;
		this.sessionKey = sessionKey;

	}

	/**
	 * Drops the listener after releasing it; every callback in execute checks for a null listener,
	 * so later results are not delivered.
	 */
	public final void cancel() {
		if (mListener != null) {
			mListener.onRelease();
			mListener = null;
		}
	}



	public final void execute() {

		url = "http://widget.m.zing.vn/api/chart?";
		final Hashtable params = new Hashtable();
		params.put("method", "MyPlaylist.getAlbumList");
		params.put("user_id", String.valueOf(userId));
		params.put("session_key", String.valueOf(sessionKey));
		params.put("page", Integer.toString(page));
		params.put("count", Integer.toString(pageSize));
		new JsonObject();
		mStatusCode = send(params);
		Logger.log("Request sent");

		// A nonzero status from send is reported as a failure before the response is read.
		if (mStatusCode != 0) {
			if (mListener != null) {
				mListener.onFailure(this);

			}
			return;
		}

		try {
			mStatusCode = response.getInt("error_code");
			if (mStatusCode != 0 && mListener != null) {
				mListener.onFailure(this);
				return;
			}
			Logger.log("mStatusCode = " + mStatusCode);
			dataResult = response.getObject("data").getArray("Data");
			if (response.getInt("error_code") == 102
					|| response.getInt("error_code") == -102) {
				mStatusCode = 102;
				if (mListener != null) {
					mListener.onFailure(this);
				}
				return;
			}
		}

		catch (final Exception e) {
			// Status 3 covers any exception while reading the response, such as a missing data
			// object or Data array.
			mStatusCode = 3;

			if (mListener != null && silent == false) {
				mListener.onFailure(this);
			}
			return;
		}

		if (mListener != null) {
			// An empty page is reported as a failure with status 3 unless silent is set.
			if (dataResult.size() == 0 && silent == false) {
				Logger.log("will be there");
				mStatusCode = 3;
				mListener.onFailure(this);
			} else {

				mListener.onSuccess(this);

			}
		}

	}

	public final JsonObject getResponse() {
		return response;
	}

	public final int getStatusCode() {
		return mStatusCode;
	}

	public final JsonArray getData() {

		return dataResult;
	}

}
