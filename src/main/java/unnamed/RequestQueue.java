package unnamed;

import java.util.Vector;

/**
 * Runs queued requests one after another on its own thread.
 */
public final class RequestQueue implements Runnable {
	private static RequestQueue instance;
	private final Vector pending = new Vector();
	private BaseRequest current;

	/**
	 * The first call creates the queue and starts its single worker thread. Being synchronized
	 * keeps a second worker from ever starting.
	 */
	public static synchronized RequestQueue getInstance() {
		if (instance == null) {
			instance = new RequestQueue();
			new Thread(instance).start();
		}
		return instance;
	}

	public final synchronized void add(BaseRequest request) {
		if (request != null) {
			pending.addElement(request);
			notify();
		}
	}

	/**
	 * Drops the requests not started yet. Each is cancelled, so its listener no longer counts it
	 * as in progress and the same request can be asked for again.
	 */
	public final synchronized void clear() {
		for (int i = 0; i < pending.size(); i++) {
			((BaseRequest) pending.elementAt(i)).cancel();
		}
		pending.removeAllElements();
	}

	/** Cancels the running and the waiting requests. */
	public final synchronized void stopAll() {
		if (current != null) {
			current.cancel();
		}
		clear();
	}

	public final void run() {
		while (true) {
			BaseRequest request;
			synchronized (this) {
				// A loop rather than an if: a wake-up with nothing queued goes back to waiting.
				while (pending.isEmpty()) {
					try {
						wait();
					} catch (InterruptedException e) {
					}
				}
				request = current = (BaseRequest) pending.elementAt(0);
				pending.removeElementAt(0);
			}
			// Runs outside the lock, so add, clear and stopAll don't wait on a slow request. A
			// failing request is logged and the next one runs.
			try {
				request.execute();
			} catch (Exception e) {
				Logger.error("request failed: " + e);
			}
			synchronized (this) {
				current = null;
			}
		}
	}
}
