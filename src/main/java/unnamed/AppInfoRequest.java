/*
 * Requests application info with a fixed app id, version and the session key from DownloadManager,
 * then checks that the response data holds version and url strings. Failures go to the loader's
 * onFailure, and getStatusCode returns the last code.
 */
package unnamed;

import java.util.Hashtable;

public final class AppInfoRequest extends BaseRequest {
	private Updatable loader;
	private JsonObject dataNode;

	public AppInfoRequest(Updatable loader) {
		this.loader = loader;
	}

	public final void cancel() {
		if (this.loader == null) {
			return;
		}

		// The loader is cleared after onCancel, so execute sends no callbacks afterwards.
		this.loader.onCancel();
		this.loader = null;
	}

	public final void execute() {
		this.url = "http://mapi.vendor.example/api/common?";

		Hashtable params = new Hashtable();
		params.put("method", "app.getinfo");
		params.put("appId", String.valueOf(30));
		params.put("v", "1.5");
		params.put("session_key", DownloadManager.getInstance().getSessionKey());

		this.resultCode = sendRequest(params);

		if (this.resultCode != 0) {
			if (this.loader != null) {
				this.loader.onFailure(this);
			}

			return;
		}

		try	{
			// A missing data, version or url entry throws here and is reported as code 6.
			this.dataNode = getResponse().getJsonObject("data");
			String version = this.dataNode.getString("version");
			String clientUrl = this.dataNode.getString("url");
		} catch (Exception e) {
			this.resultCode = 6;
			if (this.loader != null) {
				this.loader.onFailure(this);
			}

			return;
		}

		if (this.loader != null) {
			this.loader.onSuccess(this);
		}
	}

	public final int getStatusCode() {
		return this.resultCode;
	}
}
