/*
 * Sends a MyPlaylist.getAlbumList request for one page and turns the outcome into a status code: a
 * nonzero transport result, a nonzero error_code, a parse exception (3) or, when not silent, empty
 * data (3) goes to onFailure, otherwise onSuccess.
 */
package unnamed;

import java.util.Hashtable;

/**
 * Fetches one page of a user's own playlists and reports the result to the listener at most once
 * per execute call.
 */
public final class PlaylistAlbumRequest extends BaseRequest {

	/**
	 * When true, an empty Data array is reported as success.
	 */
	private boolean										silent	= false;
	private int											pageSize;
	private int											page;
	private String										userId;
	private String										sessionKey;

	private JsonArray									dataResult;

	public PlaylistAlbumRequest(final boolean silent, final String id,
			final int page, final int pageSize, final String sessionKey,
			final Updatable listener) {
		resultCode = 0;
		this.listener = listener;
		userId = id;
		this.pageSize = pageSize;
		this.page = page;
		this.silent = silent;
		this.sessionKey = sessionKey;

	}

	/**
	 * Clearing the listener keeps later outcomes of execute from being reported.
	 */
	public final void cancel() {
		if (listener != null) {
			listener.onCancel();
			listener = null;
		}
	}



	public final void execute() {

		url = "http://widget.m.music.example/api/chart?";
		final Hashtable params = new Hashtable();
		params.put("method", "MyPlaylist.getAlbumList");
		// String.valueOf turns a null id or session key into the text "null".
		params.put("user_id", String.valueOf(userId));
		params.put("session_key", String.valueOf(sessionKey));
		params.put("page", Integer.toString(page));
		params.put("count", Integer.toString(pageSize));
		resultCode = sendRequest(params);
		Logger.log("Request sent");

		if (resultCode != 0) {
			if (listener != null) {
				listener.onFailure(this);

			}
			return;
		}

		try {
			// The transport succeeded, so the status becomes the server's error_code.
			resultCode = response.getInt("error_code");
			if (resultCode != 0 && listener != null) {
				listener.onFailure(this);
				return;
			}
			Logger.log("resultCode = " + resultCode);
			dataResult = response.getJsonObject("data").getJsonArray("Data");
			if (response.getInt("error_code") == 102
					|| response.getInt("error_code") == -102) {
				resultCode = 102;
				if (listener != null) {
					listener.onFailure(this);
				}
				return;
			}
		}

		catch (final Exception e) {
			// Any exception while reading the response, such as a missing data object, ends as
			// status 3.
			resultCode = 3;

			if (listener != null) {
				listener.onFailure(this);
			}
			return;
		}

		if (listener != null) {
			if (dataResult.size() == 0 && silent == false) {
				Logger.log("will be there");
				resultCode = 3;
				listener.onFailure(this);
			} else {

				listener.onSuccess(this);

			}
		}

	}

	public final JsonObject getResponse() {
		return response;
	}

	public final int getStatusCode() {
		return resultCode;
	}

	public final JsonArray getData() {

		return dataResult;
	}

}
