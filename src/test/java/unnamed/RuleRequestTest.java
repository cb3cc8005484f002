package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import org.junit.Test;

import com.sun.net.httpserver.HttpServer;

import stub.MusicServer;

/**
 * BaseRequest.sendRequest's result codes (0 with the parsed answer, -1 unreachable, 3 not JSON),
 * how a server error, an empty list or an answer that can't be read reaches the listener, the
 * arguments a request is made with, and a queued request dropped on a screen change.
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
		System.setProperty("http.proxyHost", InetAddress.getLoopbackAddress().getHostAddress());
		System.setProperty("http.proxyPort", String.valueOf(MusicServer.start()));
		Outcome o = new Outcome();
		new VideoRequest("P1", "expired", o).execute();
		assertEquals("failure 102", o.seen);
		new SearchRequest("zzzz", 1, 1, 20, o).execute();
		assertEquals("failure 7", o.seen);
		new SearchRequest("mua", 1, 1, 20, o).execute();
		assertEquals("success", o.seen);
	}

	/** The page asked for is the page sent; the info request tells its listener. */
	@Test
	public void argumentsReachTheCall() throws Exception {
		System.setProperty("http.proxyHost", InetAddress.getLoopbackAddress().getHostAddress());
		System.setProperty("http.proxyPort", String.valueOf(MusicServer.start()));
		Outcome o = new Outcome();
		new AlbumChartRequest(2, 1, o).execute();
		List<Map<String, String>> got = MusicServer.received("Hot.getAlbumList");
		Map<String, String> sent = got.get(got.size() - 1);
		assertEquals("2 1", sent.get("page") + " " + sent.get("count"));
		assertEquals("success", o.seen);
		o.seen = "none";
		new AppInfoRequest(o).execute();
		assertEquals("success", o.seen);
	}

	static String answer;

	/** An answer the call can't read is a failure, told once; so is an empty page unless silent. */
	@Test
	public void unreadableAnswerFails() throws Exception {
		HttpServer s = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		s.createContext("/", x -> {
			byte[] b = answer.getBytes("UTF-8");
			x.sendResponseHeaders(200, b.length);
			x.getResponseBody().write(b);
			x.close();
		});
		s.start();
		System.setProperty("http.proxyHost", InetAddress.getLoopbackAddress().getHostAddress());
		System.setProperty("http.proxyPort", String.valueOf(s.getAddress().getPort()));
		answer = "{\"data\":{}}"; // no error_code, no data
		Outcome[] o = { new Outcome(), new Outcome(), new Outcome(), new Outcome(), new Outcome() };
		new SongRequest("S01", o[0], 1).execute();
		new DeleteFavouriteSongRequest("S01", "P1", "k", o[1]).execute();
		new PlaylistDeleter("P1", "k", o[2]).execute();
		new PlaylistAlbumRequest(true, "1001", 1, 20, "k", o[3]).execute();
		assertTrue(o[0].seen.startsWith("failure"));
		assertEquals("failure 3, failure 3, failure 3", o[1].seen + ", " + o[2].seen + ", " + o[3].seen);
		answer = "{\"error_code\":0,\"data\":{\"Data\":[]}}";
		new PlaylistAlbumRequest(false, "1001", 1, 20, "k", o[4]).execute();
		assertEquals("failure 3", o[4].seen);
		s.stop(0);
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
