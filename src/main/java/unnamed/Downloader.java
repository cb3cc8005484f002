package unnamed;

import java.io.InputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

/**
 * Opens HTTP streams and keeps the length of the last one opened.
 */
public final class Downloader {
	private static final Downloader instance = new Downloader();

	/** Length in bytes of the last stream opened; 0 before it is connected. */
	public long contentLength;

	public static Downloader getInstance() {
		return instance;
	}

	/** The body of a GET on url, or null when it can't be opened. */
	public final InputStream open(String url, boolean unused) {
		try {
			HttpConnection conn = (HttpConnection) Connector.open(url);
			InputStream in = conn.openInputStream();
			// Set only after the stream opens, so a failed open keeps the previous length.
			// HttpConnection gives -1 when the server sends no length.
			contentLength = conn.getLength();
			return in;
		} catch (Exception e) {
			Logger.warn("open " + url + ": " + e);
			return null;
		}
	}
}
