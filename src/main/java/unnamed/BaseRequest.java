package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

/**
 * Base of every server call: sends the query, keeps the parsed answer, the result code and the
 * listener.
 */
public abstract class BaseRequest implements Runnable {
	/**
	 * Copied into url when a request is built, so changing it affects only requests made
	 * afterwards.
	 */
	public static String baseUrl = "http://api.music.example/api/chart?";

	protected String url = baseUrl;
	protected JsonObject response;
	protected int resultCode;
	protected Updatable listener;

	/**
	 * GET url plus the params; 0 when the answer was parsed into response, -1 when the server can't
	 * be reached, 3 when the answer is no JSON object.
	 */
	protected int sendRequest(Hashtable params) {
		StringBuffer query = new StringBuffer(url);
		for (Enumeration e = params.keys(); e.hasMoreElements();) {
			Object key = e.nextElement();
			// Pairs come in Hashtable order, so their order in the query isn't fixed; a trailing
			// '&' follows the last one.
			query.append(key).append('=').append(params.get(key)).append('&');
		}
		String body;
		HttpConnection conn = null;
		InputStream in = null;
		try {
			conn = (HttpConnection) Connector.open(query.toString());
			conn.setRequestMethod(HttpConnection.GET);
			in = conn.openInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[1024];
			int n;
			// read returns -1 at the end of the stream, which ends the loop.
			while ((n = in.read(buf)) > 0) {
				out.write(buf, 0, n);
			}
			// Decoded only once every byte is in, so a multi-byte character split across two reads
			// still decodes.
			body = new String(out.toByteArray(), "UTF-8");
		} catch (Exception e) {
			// Any failure to open, connect or read, a malformed url included, comes back as -1.
			Logger.warn("sendRequest " + e);
			return -1;
		} finally {
			// Runs on every path, the early return included.
			try {
				if (in != null) in.close();
				if (conn != null) conn.close();
			} catch (IOException e) {
			}
		}
		try {
			// A body that isn't a JSON object gives 3, and response keeps whatever it held before.
			response = new JsonObject(body);
		} catch (JsonException e) {
			return 3;
		}
		return 0;
	}

	/**
	 * Sends the params, puts error_code into resultCode and, when it is 0, lets readAnswer() pick
	 * the data; 3 when either can't be read. Then tells the listener.
	 */
	protected final void call(Hashtable params) {
		resultCode = sendRequest(params);
		try {
			// The assignment sets resultCode to the server's error_code; a missing error_code
			// throws and gives 3.
			if (resultCode == 0 && (resultCode = response.getInt("error_code")) == 0) {
				readAnswer();
			}
		} catch (Exception e) {
			// A missing data object or list is a server answer the screens can't use.
			resultCode = 3;
		}
		// After cancel() the listener is null, so a cancelled call tells no one.
		if (listener != null) {
			if (resultCode == 0) {
				listener.onSuccess(this);
			} else {
				listener.onFailure(this);
			}
		}
	}

	/** Reads what the call returns from response; nothing by default. */
	protected void readAnswer() throws JsonException {
	}

	/** data.Data of the answer. */
	protected final JsonArray dataList() throws JsonException {
		return response.getJsonObject("data").getJsonArray("Data");
	}

	/** Runs the call and tells the listener. */
	public abstract void execute();

	public void run() {
		execute();
	}

	public void cancel() {
		// Only the first cancel reaches the listener; later ones do nothing.
		if (listener != null) {
			listener.onCancel();
			listener = null;
		}
	}

	public int getResultCode() {
		return resultCode;
	}

	public JsonObject getResponse() {
		return response;
	}
}
