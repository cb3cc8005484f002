package unnamed;

import java.util.Hashtable;

/**
 * A chart: Name and, as its shown title, ArtistName.
 */
public final class ChartEntry extends DataRecord {
	public ChartEntry(Hashtable values) {
		super(values);
	}

	/**
	 * Both getters return "" when the field is missing.
	 */
	public final String getName() {
		return field("Name");
	}

	public final String getArtist() {
		return field("ArtistName");
	}
}
