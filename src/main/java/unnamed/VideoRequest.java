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
        this.resultCode = this.sendRequest(params);
        if (this.resultCode == 0) {
            try {
                this.resultCode = this.response.getInt("error_code");
            } catch (Exception e) {
                this.resultCode = 3;
            }
        }
        if (this.listener != null) {
            if (this.resultCode == 0) {
                this.listener.onSuccess(this);
            } else {
                this.listener.onFailure(this);
            }
        }
    }
}
