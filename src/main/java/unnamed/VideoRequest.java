/*
 * Builds a MyFavourite.addPlaylist request carrying the playlist id and session key, and passes it
 * to the inherited call. The Updatable given at construction is kept in the inherited listener
 * field.
 */
package unnamed;

import java.util.Hashtable;

/**
 * Adds a playlist to the ones the user likes.
 */
public final class VideoRequest extends BaseRequest {
    private String playlistId;
    private String sessionKey;

    public VideoRequest(String playlistId, String sessionKey, Updatable listener) {
        this.playlistId = playlistId;
        this.sessionKey = sessionKey;
        this.listener = listener;
    }

    public final void execute() {
        Hashtable params = new Hashtable();
        params.put("method", "MyFavourite.addPlaylist");
        params.put("playlist_id", String.valueOf(this.playlistId));
        params.put("session_key", String.valueOf(this.sessionKey));
        this.call(params);
    }
}
