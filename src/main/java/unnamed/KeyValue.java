package unnamed;

/**
 * An entry whose whole content is a key and a value, so sorting can swap contents.
 */
public class KeyValue {
	/**
	 * The key and value fields are the whole content, so a swap only has to move these two.
	 */
	protected String key;
	protected String value;

	public final String getKey() {
		return key;
	}

	public final void setKey(String key) {
		this.key = key;
	}

	public final String getValue() {
		return value;
	}

	public final void setValue(String value) {
		this.value = value;
	}
}
