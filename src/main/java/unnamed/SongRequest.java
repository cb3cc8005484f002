/*
 * Fetches one song's details by id and quality from the chart API and keeps the nested data.Data
 * object for getData. resultCode first holds the transport result and then the server error_code.
 * The listener, if set, gets onFailure or onSuccess.
 */
package unnamed;

import java.util.Hashtable;

public final class SongRequest extends BaseRequest {
	private Updatable listener;

	private JsonObject data;

	/**
	 * The constructor argument replaces this default.
	 */
	private int quality = 1;

	private String songId;

	public final void cancel() {
		if (listener != null) {
			listener.onCancel();
			listener = null;
		}
	}

	public SongRequest(final String id, final Updatable updatable, int quality) {
		listener = updatable;
		songId = id;
		this.quality = quality;
	}

	public final void execute() {
		Logger.debug("Run Request");
		Hashtable params;
		url = "http://widget.m.music.example/api/chart?";

		params = new Hashtable();
		params.put("method", "Song.getSongById");
		params.put("id", songId);
		params.put("quality", Integer.toString(quality));

		resultCode = sendRequest(params);
		if (resultCode != 0) {
			if (listener != null) {
				listener.onFailure(this);
			}
			return;
		} else {

			// Cleared before parsing so that a failed parse leaves getData returning null rather
			// than an earlier result.
			data = null;

			try {
				// Parse response
				resultCode = getResponse().getInt("error_code");
				if (resultCode != 0 && listener != null) {
					// Report failure
					listener.onFailure(this);
					return;
				}
				Logger.info("onHttpDone");
				data = getResponse().getJsonObject("data").getJsonObject("Data");
			} catch (final Exception ex) {
				// Processing error
				if (listener != null) {
					// If getInt itself throws, resultCode is still 0 from sendRequest, so only the
					// null data marks this failure.
					listener.onFailure(this);
				}
				return;
			}
		}

		// Emit completed signal
		if (listener != null) {
			listener.onSuccess(this);
		}
	}

	/**
	 * @return Song data
	 */
	public final JsonObject getData() {
		return data;
	}
}
