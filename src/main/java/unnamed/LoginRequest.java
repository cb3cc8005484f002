/*
 * Logs a user in through the session API. Unless the password arrives already encrypted, it is
 * encrypted with a key derived from the base URL and user name, then sent with fixed app and
 * cipher parameters. resultCode holds the transport result, then the server error_code, or 6 when
 * parsing fails. The listener, if still set, receives onFailure or onSuccess.
 */
package unnamed;

import java.util.Hashtable;

public final class LoginRequest extends BaseRequest {
	private Updatable listener;

	/**
	 * Returns the value actually sent as the password after execute; passing it back with
	 * encrypted set to true sends it unchanged.
	 */
	public final String getEncryptedPassword() {
		return encryptedPassword;
	}

	private String username;

	private String password;

	private String encryptedPassword;

	private boolean encrypted;

	private JsonObject data;

	public LoginRequest(final String username, final String password,
			final boolean encrypted, final Updatable updatable) {
		listener = updatable;
		this.username = username;
		this.password = password;
		this.encrypted = encrypted;
	}

	/**
	 * The listener is cleared after it is notified, so a running execute reports nothing further.
	 */
	public final void cancel() {
		if (listener != null) {
			listener.onCancel();
			listener = null;
		}
	}

	public final void execute() {
		Hashtable params;
		params = new Hashtable();
		url = "http://mapi.me.music.example/api/session?";
		final String secret;
		if (!encrypted) {
			// Key is taken from the digest of base URL and user name
			final ByteArrayBuilder digest = new ByteArrayBuilder();
			DownloadManager.getInstance();
			final String source = BaseRequest.baseUrl.toString() + username;
			try {
				digest.reset();
				digest.writeRange(source.getBytes(), 0, source.length());
				digest.finish();
			} catch (final Exception e) {
			}
			// Sixteen hex characters starting at index 5 of the digest form the key bytes for
			// Crypter.
			secret = new Crypter(digest.toHexString().substring(5, 21).getBytes(),
					password).encrypt();
		} else {
			secret = password;
		}
		encryptedPassword = secret;
		params.put("method", "User.doSecureLogin");
		DownloadManager.getInstance();
		params.put("appId", String.valueOf(30));
		params.put("username", username);
		params.put("cipher", Integer.toString(1));
		params.put("password", secret);
		params.put("long_session", Integer.toString(1));
		Logger.debug("callMethod");
		resultCode = sendRequest(params);
		if (resultCode != 0) {
			if (listener != null) {
				listener.onFailure(this);
			}
			return;
		} else {
			try {
				// Parse response
				resultCode = getResponse().getInt("error_code");
				if (resultCode != 0 && listener != null) {
					// Report failure
					listener.onFailure(this);
					return;
				}
				data = getResponse().getJsonObject("data");
			} catch (final Exception ex) {
				// Processing error
				resultCode = 6;
				if (listener != null) {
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
	 * @return Response data
	 */
	public final JsonObject getData() {
		return data;
	}
}
