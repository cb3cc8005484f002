package unnamed;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * A record of named String values; entities keep their fields here.
 */
public class DataRecord {
	protected Hashtable data = new Hashtable();

	public DataRecord() {
	}

	/** Reads the record from stored JSON text. */
	public DataRecord(String json) throws JsonException {
		data = new JsonObject(json).data;
	}

	protected DataRecord(Hashtable values) {
		for (Enumeration e = values.keys(); e.hasMoreElements();) {
			Object key = e.nextElement();
			// Copies the entries, so later changes to values don't reach this record; the value
			// objects are shared.
			data.put(key, values.get(key));
		}
	}

	/** The value of key, "" when it is missing. */
	protected String field(String key) {
		Object v = data.get(key);
		// Values that aren't Strings are turned into text.
		return v == null ? "" : v.toString();
	}
}
