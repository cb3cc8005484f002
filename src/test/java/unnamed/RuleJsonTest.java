/*
 * Exercises JsonObject and JsonArray on server-style answers. The tests cover parsing nested
 * objects and arrays, reading typed fields, decoding escapes and writing them back through
 * toString. They also check that malformed text or a field read as the wrong type throws
 * JsonException.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;

import org.junit.Test;

/** The JSON parser the server answers go through: nesting, escapes, numbers kept as text, errors. */
public class RuleJsonTest {
	@Test
	public void parsesNestedAnswerWithNumbersAsText() throws Exception {
		// Scalars are kept as their source text. Length 185 reads as "185" through getString and
		// as 185 through getInt, true reads as "true" and -1.5e3 stays unparsed. A quoted "2"
		// still reads as the int 2.
		JsonObject o = new JsonObject(" {\"error_code\": 0, \"data\": {\"Data\": [ {\"ID\":\"S01\",\"Length\":185}, {\"ID\":\"S02\"} ],"
				+ " \"ResultCount\":\"2\", \"empty\": [], \"none\": {}, \"ok\": true, \"x\": -1.5e3 } }");
		assertEquals(0, o.getInt("error_code"));
		JsonObject data = o.getJsonObject("data");
		JsonArray songs = data.getJsonArray("Data");
		assertEquals(2, songs.size());
		assertEquals("S02", songs.get(1).getString("ID"));
		assertEquals("185", songs.get(0).getString("Length"));
		assertEquals(185, songs.get(0).getInt("Length"));
		assertEquals(2, data.getInt("ResultCount"));
		assertEquals(0, data.getJsonArray("empty").size());
		assertFalse(data.getJsonObject("none").has("x"));
		assertEquals("true", data.getString("ok"));
		assertEquals("-1.5e3", data.getString("x"));
	}

	@Test
	public void decodesEscapesAndWritesThemBack() throws Exception {
		JsonObject o = new JsonObject("{\"t\":\"a\\\"b\\\\c\\/d\\nM\\u00f9a \\u1ea1\",\"v\":\"Mùa Xuân\"}");
		assertEquals("a\"b\\c/d\nMùa ạ", o.getString("t"));
		assertEquals("Mùa Xuân", o.getString("v"));
		// Reparsing toString's output must give the same decoded text, so the quote, backslash and
		// newline must be escaped again on output.
		JsonObject again = new JsonObject(o.toString());
		assertEquals(o.getString("t"), again.getString("t"));
		JsonObject n = new JsonObject();
		// An array taken from one object and put into another keeps its nested object through
		// serialisation and reparsing.
		n.put("list", new JsonObject("{\"a\":[{\"b\":\"1\"}]}").getJsonArray("a"));
		assertEquals("1", new JsonObject(n.toString()).getJsonArray("list").get(0).getString("b"));
	}

	/**
	 * Lets the lambdas below throw the checked JsonException.
	 */
	interface Read {
		void run() throws JsonException;
	}

	/**
	 * Passes only when r throws JsonException. A normal return reaches fail, and any other
	 * exception propagates and fails the test.
	 */
	static void fails(String what, Read r) {
		try {
			r.run();
			fail(what);
		} catch (JsonException e) {
		}
	}

	@Test
	public void badTextAndMissingOrWrongFieldsThrowJsonException() throws Exception {
		for (String s : new String[] { "", "   ", "[1,2]", "\"x\"", "{\"a\":1", "{\"a\" 1}", "{a:1}", "{\"a\":\"x",
				"{\"a\":[1,2}", "{\"a\":\"\\u00\"}", "<html>error</html>" })
			fails("accepted " + s, () -> new JsonObject(s));
		JsonObject o = new JsonObject("{\"a\":\"x\",\"b\":[],\"c\":{}}");
		fails("missing", () -> o.getString("missing"));
		fails("text as int", () -> o.getInt("a"));
		fails("array as object", () -> o.getJsonObject("b"));
		fails("object as array", () -> o.getJsonArray("c"));
		// Index 0 of the empty array "b" is past the end, so reading it must throw JsonException
		// too.
		fails("past the end", () -> o.getJsonArray("b").get(0));
	}
}
