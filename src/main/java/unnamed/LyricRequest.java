/*
 * Builds the MyPlaylist.deleteSong parameters from the song, playlist and session key and sends
 * them through BaseRequest.call; no answer fields are kept here.
 */
package unnamed;

import java.util.Hashtable;

/**
 * Deletes a song from one of the user's own playlists.
 */
public final class LyricRequest extends BaseRequest {
    private String songId;
    private String playlistId;
    private String sessionKey;

    public LyricRequest(String songId, String playlistId, String sessionKey, Updatable listener) {
        this.songId = songId;
        this.playlistId = playlistId;
        this.sessionKey = sessionKey;
        this.listener = listener;
    }

    public final void execute() {
        Hashtable params = new Hashtable();
        params.put("method", "MyPlaylist.deleteSong");
        // String.valueOf makes a null argument the text "null" rather than throwing, so the
        // request is still sent.
        params.put("song_id", String.valueOf(this.songId));
        params.put("playlist_id", String.valueOf(this.playlistId));
        params.put("session_key", String.valueOf(this.sessionKey));
        this.call(params);
    }
}
