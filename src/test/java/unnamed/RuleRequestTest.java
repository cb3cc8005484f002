package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.Hashtable;

import org.junit.Test;

import stub.MusicServer;

/**
 * BaseRequest.sendRequest's result codes (0 with the parsed answer, -1 unreachable, 3 not JSON),
 * how a server error or an empty list reaches the listener, and a queued request dropped on a
 * screen change.
 */
public class RuleRequestTest {
	static BaseRequest call(String url, String method) {
		BaseRequest r = new BaseRequest() {
			public void execute() {
				Hashtable p = new Hashtable();
				p.put("method", method);
				p.put("count", "2");
				resultCode = sendRequest(p);
			}
		};
		if (url != null)
			r.url = url;
		r.execute();
		return r;
	}

	@Test
	public void resultCodes() throws Exception {
		String host = java.net.InetAddress.getLoopbackAddress().getHostAddress();
		System.setProperty("http.proxyHost", host);
		System.setProperty("http.proxyPort", "1"); // nothing listens there
		BaseRequest r = call(null, "Artist.getArtistList");
		assertEquals(-1, r.getResultCode());
		assertNull(r.getResponse());

		System.setProperty("http.proxyPort", String.valueOf(MusicServer.start()));
		r = call(null, "Artist.getArtistList");
		assertEquals(0, r.getResultCode());
		assertEquals(0, r.getResponse().getInt("error_code"));
		assertEquals(2, r.getResponse().getJsonObject("data").getJsonArray("Data").size());
		assertEquals("2", MusicServer.received("Artist.getArtistList").get(0).get("count"));

		r = call("http://img.music.example/cover.png?", "x"); // an image, not JSON
		assertEquals(3, r.getResultCode());
	}

	/** What the listener was told. */
	static class Outcome implements Updatable {
		String seen = "none";

		public void onSuccess(BaseRequest q) {
			seen = "success";
		}

		public void onFailure(BaseRequest q) {
			seen = "failure " + q.getResultCode();
		}

		public void onCancel() {
			seen = "cancel";
		}
	}

	@Test
	public void serverErrorAndEmptyListFail() throws Exception {
		System.setProperty("http.proxyHost", java.net.InetAddress.getLoopbackAddress().getHostAddress());
		System.setProperty("http.proxyPort", String.valueOf(MusicServer.start()));
		Outcome o = new Outcome();
		new VideoRequest("P1", "expired", o).execute();
		assertEquals("failure 102", o.seen);
		new SearchRequest("zzzz", 1, 1, 20, o).execute();
		assertEquals("failure 7", o.seen);
		new SearchRequest("mua", 1, 1, 20, o).execute();
		assertEquals("success", o.seen);
	}

	/** A dropped request is cancelled, or its listener keeps it in progress and refuses it again. */
	@Test
	public void droppedRequestIsCancelled() throws Exception {
		final Object busy = new Object();
		RequestQueue q = RequestQueue.getInstance();
		synchronized (busy) {
			q.add(new BaseRequest() {
				public void execute() {
					synchronized (busy) {
					}
				}
			});
			Outcome o = new Outcome();
			q.add(new SearchRequest("mua", 1, 1, 20, o));
			q.clear();
			assertEquals("cancel", o.seen);
		}
	}
}
