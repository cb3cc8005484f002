package unnamed;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Random;

/**
 * Track record backed by a property table.
 */
public final class TrackInfo extends DataRecord {
    static {
        new Random();
    }

    public TrackInfo(Hashtable hashtable) {
        // Every listed key starts as an empty string, so the getters do not return null for a key
        // missing from the input.
        this.properties.put("Name", "");
        this.properties.put("PictureURL", "");
        this.properties.put("TotalListen", "");
        this.properties.put("CreatedDate", "");
        this.properties.put("ID", "");
        this.properties.put("ArtistName", "");
        // Entries from the input overwrite the defaults.
        Enumeration enumeration = hashtable.keys();
        while (enumeration.hasMoreElements()) {
            Object key = enumeration.nextElement();
            Object value = hashtable.get(key);
            this.properties.put(key, value);
        }
    }

    public final String getName() {
        return (String) this.properties.get("Name");
    }

    public final String getId() {
        return (String) this.properties.get("ID");
    }
}
