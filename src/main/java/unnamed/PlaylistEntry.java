package unnamed;

import java.util.Hashtable;

/**
 * A playlist or album: ID, Name, ArtistName (its creator), PictureURL, CreatedDate, TotalListen.
 */
public final class PlaylistEntry extends DataRecord {
	public PlaylistEntry(Hashtable values) {
		super(values);
	}

	public final String getId() {
		return field("ID");
	}

	public final String getName() {
		return field("Name");
	}

	public final String getAuthor() {
		return field("ArtistName");
	}

	/** JSON text that DataRecord(String) reads back. */
	public final String toStoredData() {
		JsonObject json = new JsonObject();
		json.data = data;
		return json.toString();
	}
}
