/*
 * Record whose six known keys start as empty strings and are then overwritten or extended by every
 * entry of the given table.
 */
package unnamed;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * A topic record backed by a property table.
 */
public final class TrackInfo extends DataRecord {
    public TrackInfo(Hashtable hashtable) {
        this.data.put("Name", "");
        this.data.put("PictureURL", "");
        this.data.put("TotalListen", "");
        this.data.put("CreatedDate", "");
        this.data.put("ID", "");
        this.data.put("ArtistName", "");
        // A null table fails here with NullPointerException; keys outside the six are kept as
        // well.
        Enumeration enumeration = hashtable.keys();
        while (enumeration.hasMoreElements()) {
            Object key = enumeration.nextElement();
            Object value = hashtable.get(key);
            this.data.put(key, value);
        }
    }

    /**
     * A key absent from the input table reads back as an empty string.
     */
    public final String getName() {
        return (String) this.data.get("Name");
    }

    public final String getId() {
        return (String) this.data.get("ID");
    }
}
