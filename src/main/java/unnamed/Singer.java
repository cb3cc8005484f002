package unnamed;

import java.util.Hashtable;

/**
 * A singer: the key is the ArtistName, the value the ArtistID.
 */
public final class Singer extends KeyValue {
	public Singer(Hashtable values) {
		// Either field is null when the server row doesn't have it.
		key = (String) values.get("ArtistName");
		value = (String) values.get("ArtistID");
	}

	public final String getName() {
		return key;
	}

	/** The artist id, sent as the keyword of a search by artist. */
	public final String getCode() {
		return value;
	}
}
