package unnamed;

import java.util.Hashtable;

/**
 * Removes a playlist from the ones the user likes. Sent again with a new key after a re-login.
 */
public final class ArtistSongsRequest extends BaseRequest {
    private String playlistId;
    private String sessionKey;

    public ArtistSongsRequest(String playlistId, String sessionKey, Updatable listener) {
        this.playlistId = playlistId;
        this.sessionKey = sessionKey;
        this.listener = listener;
    }

    public final void execute() {
        Hashtable params = new Hashtable();
        params.put("method", "MyFavourite.deletePlaylist");
        params.put("playlist_id", String.valueOf(this.playlistId));
        // A null key goes out as the text "null".
        params.put("session_key", String.valueOf(this.sessionKey));
        this.call(params);
    }

    /**
     * After a re-login, set the new key here, then run execute() again to resend the removal.
     */
    public final void setSessionKey(String sessionKey) {
        this.sessionKey = sessionKey;
    }
}
