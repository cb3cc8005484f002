/*
 * Reads a genre's fields by name from its value table through DataRecord.field.
 */
package unnamed;

import java.util.Hashtable;

/**
 * A genre: ID and Name.
 */
public final class MenuEntry extends DataRecord {
	public MenuEntry(Hashtable values) {
		super(values);
	}

	public final String getId() {
		return field("ID");
	}

	public final String getName() {
		return field("Name");
	}
}
