/*
 * Parses JSON text by recursive descent: value() reads one value at the cursor pos in src, using
 * next() to skip whitespace and string() for quoted text. The constructor parses, requires an
 * object at the top and adopts its table. The getters turn a missing key or wrong type into
 * JsonException.
 */
package unnamed;

import java.util.Enumeration;

/**
 * A JSON object. Numbers, true, false and null are kept as their text, so every value is a String,
 * a JsonObject or a JsonArray.
 */
public class JsonObject extends DataRecord {
	private String src;
	/**
	 * The parse cursor into src; both are used only while the constructor runs, and src is cleared
	 * afterwards.
	 */
	private int pos;

	public JsonObject() {
	}

	public JsonObject(String text) throws JsonException {
		src = text;
		Object v;
		try {
			v = value();
		} catch (RuntimeException e) {
			throw new JsonException(e);
		}
		src = null;
		if (!(v instanceof JsonObject)) {
			throw new JsonException("not an object");
		}
		data = ((JsonObject) v).data;
	}

	private char next() throws JsonException {
		// Every character up to and including ' ' counts as whitespace, control characters too.
		while (pos < src.length() && src.charAt(pos) <= ' ') {
			pos++;
		}
		if (pos >= src.length()) {
			throw new JsonException("unexpected end");
		}
		return src.charAt(pos++);
	}

	private Object value() throws JsonException {
		char c = next();
		if (c == '{') {
			JsonObject o = new JsonObject();
			if (next() == '}') {
				return o;
			}
			// The peeked character was not '}', so the cursor steps back one and the loop's next()
			// reads it as the opening quote of the key.
			pos--;
			do {
				if (next() != '"') {
					throw new JsonException("key expected at " + pos);
				}
				String key = string();
				if (next() != ':') {
					throw new JsonException("':' expected at " + pos);
				}
				// A repeated key overwrites the earlier value.
				o.data.put(key, value());
			} while ((c = next()) == ',');
			if (c != '}') {
				throw new JsonException("'}' expected at " + pos);
			}
			return o;
		}
		if (c == '[') {
			JsonArray a = new JsonArray();
			if (next() == ']') {
				return a;
			}
			pos--;
			do {
				a.list.addElement(value());
			} while ((c = next()) == ',');
			if (c != ']') {
				throw new JsonException("']' expected at " + pos);
			}
			return a;
		}
		if (c == '"') {
			return string();
		}
		// A bare token runs from the character already read to the next delimiter and is not
		// checked. In {"a":12} the value is the text "12"; null and true stay as text too.
		int start = pos - 1;
		while (pos < src.length() && ",:]} \t\r\n".indexOf(src.charAt(pos)) < 0) {
			pos++;
		}
		return src.substring(start, pos);
	}

	private String string() throws JsonException {
		StringBuffer sb = new StringBuffer();
		while (true) {
			if (pos >= src.length()) {
				throw new JsonException("unterminated string");
			}
			char c = src.charAt(pos++);
			if (c == '"') {
				return sb.toString();
			}
			if (c == '\\') {
				c = src.charAt(pos++);
				// Escapes not listed here, such as \" \\ and \/, keep the escaped character
				// itself.
				switch (c) {
				case 'b': c = '\b'; break;
				case 'f': c = '\f'; break;
				case 'n': c = '\n'; break;
				case 'r': c = '\r'; break;
				case 't': c = '\t'; break;
				case 'u':
					c = (char) Integer.parseInt(src.substring(pos, pos + 4), 16);
					pos += 4;
					break;
				}
			}
			sb.append(c);
		}
	}

	public Object get(String key) throws JsonException {
		Object v = data.get(key);
		// No parsed value is ever null, so a null here can only mean the key is absent.
		if (v == null) {
			throw new JsonException("no " + key);
		}
		return v;
	}

	public boolean has(String key) {
		return data.containsKey(key);
	}

	public String getString(String key) throws JsonException {
		// A nested object or array comes back as its JSON text.
		return get(key).toString();
	}

	public int getInt(String key) throws JsonException {
		try {
			// Surrounding spaces are trimmed, but "3.5" or "true" throw.
			return Integer.parseInt(getString(key).trim());
		} catch (NumberFormatException e) {
			throw new JsonException(key + " is no int");
		}
	}

	public JsonObject getJsonObject(String key) throws JsonException {
		Object v = get(key);
		if (!(v instanceof JsonObject)) {
			throw new JsonException(key + " is no object");
		}
		return (JsonObject) v;
	}

	public JsonArray getJsonArray(String key) throws JsonException {
		Object v = get(key);
		if (!(v instanceof JsonArray)) {
			throw new JsonException(key + " is no array");
		}
		return (JsonArray) v;
	}

	public Object put(String key, Object value) {
		return data.put(key, value);
	}

	static String quote(Object v) {
		if (v instanceof JsonObject || v instanceof JsonArray) {
			return v.toString();
		}
		String s = v.toString();
		StringBuffer sb = new StringBuffer("\"");
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			if (c == '"' || c == '\\') {
				sb.append('\\').append(c);
			} else if (c == '\n') {
				sb.append("\\n");
			} else if (c == '\r') {
				sb.append("\\r");
			} else if (c < ' ') {
				sb.append(' ');
			} else {
				sb.append(c);
			}
		}
		return sb.append('"').toString();
	}

	public String toString() {
		StringBuffer sb = new StringBuffer("{");
		// Keys follow the Hashtable's enumeration order, which may differ from the parsed order.
		for (Enumeration e = data.keys(); e.hasMoreElements();) {
			Object key = e.nextElement();
			sb.append(quote(key)).append(':').append(quote(data.get(key)));
			if (e.hasMoreElements()) {
				sb.append(',');
			}
		}
		return sb.append('}').toString();
	}
}
