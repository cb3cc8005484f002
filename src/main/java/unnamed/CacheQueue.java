/*
 * Keeps one shared queue worked by two threads started with it. load records each request under
 * its url and adds it to requests, for the CacheLoaderThread to sort. This class's run loop takes
 * networkRequests one at a time, downloads the bytes and passes them to complete, which decodes
 * the image and sets it on the waiting component. load, pollRequest and advance lock the queue's
 * monitor, which also carries the waits and wakeups.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

/**
 * Loads images by url in the background. CacheLoaderThread sorts the requests and serves cached
 * and bundled ones; this queue's own thread fetches the others over HTTP.
 */
public final class CacheQueue implements Runnable {
	private static CacheQueue instance;
	private final boolean running = true;
	private final Vector requests = new Vector();
	private final Vector localRequests = new Vector();
	private final Vector networkRequests = new Vector();
	private final Hashtable waiting = new Hashtable();

	/**
	 * Synchronized so that two first callers cannot each create a queue and start a second pair of
	 * threads.
	 */
	public static synchronized CacheQueue getInstance() {
		if (instance == null) {
			instance = new CacheQueue();
			new CacheLoaderThread(instance).start();
			new Thread(instance).start();
		}
		return instance;
	}

	/** Shows the image at url in target once it is loaded. */
	public final void load(Spinner target, String url, boolean unused) {
		CacheRequest request = new CacheRequest(url, target);
		synchronized (this) {
			// waiting is keyed by url, so a second load of the same url replaces the earlier
			// target, and only the latest component gets the image.
			waiting.put(url, request);
			requests.addElement(request);
			notifyAll();
		}
	}

	static boolean isRunning(CacheQueue queue) {
		return queue.running;
	}

	static Vector getRequests(CacheQueue queue) {
		return queue.requests;
	}

	static Vector getLocalRequests(CacheQueue queue) {
		return queue.localRequests;
	}

	static Vector getNetworkRequests(CacheQueue queue) {
		return queue.networkRequests;
	}

	static void waitForRequest(CacheQueue queue) throws InterruptedException {
		synchronized (queue) {
			// The 500 ms timeout makes the loop check networkRequests again even if no notify
			// arrives.
			queue.wait(500);
		}
	}

	static Object pollRequest(CacheQueue queue, Vector list) {
		synchronized (queue) {
			if (list.isEmpty()) {
				return null;
			}
			Object head = list.elementAt(0);
			list.removeElementAt(0);
			return head;
		}
	}

	static void enqueue(CacheRequest request, Vector list) {
		list.addElement(request);
	}

	/** Wakes the HTTP thread. */
	static void advance(CacheQueue queue) {
		synchronized (queue) {
			queue.notifyAll();
		}
	}

	static void complete(CacheQueue queue, String url, byte[] data, int failed, Object unused) {
		CacheRequest request = (CacheRequest) queue.waiting.remove(url);
		// A failed download or a url no longer waiting leaves the target unchanged. The entry is
		// still removed from waiting.
		if (request != null && failed == 0 && data != null) {
			request.target.setIcon(Icon.decodeBytes(data, 0, data.length));
		}
	}

	public final void run() {
		while (running) {
			CacheRequest request = (CacheRequest) pollRequest(this, networkRequests);
			if (request == null) {
				try {
					waitForRequest(this);
				} catch (InterruptedException e) {
				}
				continue;
			}
			byte[] data = null;
			try {
				HttpConnection conn = (HttpConnection) Connector.open(request.url);
				InputStream in = conn.openInputStream();
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				byte[] buf = new byte[1024];
				int n;
				while ((n = in.read(buf)) > 0) {
					out.write(buf, 0, n);
				}
				in.close();
				conn.close();
				data = out.toByteArray();
			} catch (Exception e) {
				Logger.warn("image " + request.url + ": " + e);
			}
			// Status 1 marks a fetch that produced no bytes.
			complete(this, request.url, data, data == null ? 1 : 0, null);
		}
	}
}
