package unnamed;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Cached values not yet written to a page: key to bytes and key to CacheValue.
 */
final class MemoryCache {
	private final Hashtable bytes = new Hashtable();
	private final Hashtable values = new Hashtable();

	byte[] get(String key) {
		return (byte[]) bytes.get(key);
	}

	boolean contains(String key) {
		return bytes.containsKey(key);
	}

	/**
	 * Both tables are replaced under the key together, so get and getCacheValue stay in step.
	 */
	void put(String key, CacheValue value, byte[] data) {
		bytes.put(key, data);
		values.put(key, value);
	}

	/** The bytes of all values held. */
	int size() {
		int size = 0;
		for (Enumeration e = bytes.elements(); e.hasMoreElements();) {
			size += ((byte[]) e.nextElement()).length;
		}
		return size;
	}

	CacheValue getCacheValue(String key) {
		return (CacheValue) values.get(key);
	}

	/**
	 * A snapshot, so later puts or a clear do not change the array.
	 */
	String[] keys() {
		String[] keys = new String[bytes.size()];
		int i = 0;
		for (Enumeration e = bytes.keys(); e.hasMoreElements();) {
			keys[i++] = (String) e.nextElement();
		}
		return keys;
	}

	void clear() {
		bytes.clear();
		values.clear();
	}
}
