package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Test;

/** The JSON parser the server answers go through: nesting, escapes, numbers kept as text, errors. */
public class RuleJsonTest {
	@Test
	public void parsesNestedAnswerWithNumbersAsText() throws Exception {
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
		JsonObject again = new JsonObject(o.toString());
		assertEquals(o.getString("t"), again.getString("t"));
		JsonObject n = new JsonObject();
		n.put("list", new JsonObject("{\"a\":[{\"b\":\"1\"}]}").getJsonArray("a"));
		assertEquals("1", new JsonObject(n.toString()).getJsonArray("list").get(0).getString("b"));
	}

	@Test
	public void badTextAndMissingOrWrongFieldsThrowJsonException() {
		String[] bad = { "", "   ", "[1,2]", "\"x\"", "{\"a\":1", "{\"a\" 1}", "{a:1}", "{\"a\":\"x", "{\"a\":[1,2}",
				"{\"a\":\"\\u00\"}", "<html>error</html>" };
		for (String s : bad)
			try {
				new JsonObject(s);
				fail("accepted " + s);
			} catch (JsonException e) {
			}
		try {
			JsonObject o = new JsonObject("{\"a\":\"x\",\"b\":[],\"c\":{}}");
			for (String k : new String[] { "missing", "a", "b" })
				try {
					if (k.equals("a"))
						o.getInt(k);
					else if (k.equals("b"))
						o.getJsonObject(k);
					else
						o.getString(k);
					fail("no error for " + k);
				} catch (JsonException e) {
				}
			try {
				o.getJsonArray("c");
				fail("object read as array");
			} catch (JsonException e) {
			}
			try {
				o.getJsonArray("b").get(0);
				fail("read past the end");
			} catch (JsonException e) {
			}
			assertTrue(o.has("a"));
		} catch (JsonException e) {
			throw new AssertionError(e);
		}
	}
}
