/*
 * Puts the Song.getDownloadLink method, session key and song id into a parameter table and hands
 * it to BaseRequest.call; the listener is kept for that call.
 */
package unnamed;

import java.util.Hashtable;

/**
 * A download link paid from the quota: data.DownloadLink of the answer.
 */
public final class LinkRequest extends BaseRequest {
    private String sessionKey;
    private String songId;

    public LinkRequest(String sessionKey, String songId, Updatable listener) {
        this.sessionKey = sessionKey;
        this.songId = songId;
        this.listener = listener;
    }

    public final void execute() {
        Hashtable params = new Hashtable();
        params.put("method", "Song.getDownloadLink");
        // String.valueOf turns a null key or id into the text "null" instead of throwing.
        params.put("session_key", String.valueOf(this.sessionKey));
        params.put("song_id", String.valueOf(this.songId));
        this.call(params);
    }
}
