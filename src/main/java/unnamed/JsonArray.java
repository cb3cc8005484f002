/*
 * Holds the parsed elements of a JSON array in order; get only returns object elements and throws
 * for strings, nested arrays or a bad index.
 */
package unnamed;

import java.util.Vector;

/**
 * A JSON array; its elements are Strings, JsonObjects or JsonArrays.
 */
public class JsonArray {
	Vector list = new Vector();

	public int size() {
		return list.size();
	}

	public JsonObject get(int i) throws JsonException {
		if (i < 0 || i >= list.size() || !(list.elementAt(i) instanceof JsonObject)) {
			throw new JsonException("no object at " + i);
		}
		return (JsonObject) list.elementAt(i);
	}

	public String toString() {
		StringBuffer sb = new StringBuffer("[");
		for (int i = 0; i < list.size(); i++) {
			// Elements parsed from bare numbers or true are stored as text, so they print quoted:
			// 5 comes back as "5".
			sb.append(i > 0 ? "," : "").append(JsonObject.quote(list.elementAt(i)));
		}
		return sb.append(']').toString();
	}
}
