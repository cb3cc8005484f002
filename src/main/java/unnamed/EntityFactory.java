package unnamed;

import java.util.Hashtable;

/**
 * Builds list entities from parsed or stored records.
 */
public final class EntityFactory {
	private static EntityFactory instance = new EntityFactory();

	public static EntityFactory getInstance() {
		return instance;
	}

	/**
	 * 0 Song, 1 PlaylistEntry, 2 MenuEntry (genre), 8 TopicEntry (news), 10 Singer, 11 ChartEntry,
	 * 12 TrackInfo (topic); null for other types.
	 */
	public final Object create(int type, DataRecord source) {
		// Types 3 to 7, 9 and any unlisted number have no entity and give null.
		Hashtable values = source.data;
		switch (type) {
		case 0: return new Song(values);
		case 1: return new PlaylistEntry(values);
		case 2: return new MenuEntry(values);
		case 8: return new TopicEntry(values);
		case 10: return new Singer(values);
		case 11: return new ChartEntry(values);
		case 12: return new TrackInfo(values);
		}
		return null;
	}
}
