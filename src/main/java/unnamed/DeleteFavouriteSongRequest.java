/*
 * Removes a song from a favourites playlist through the chart API and reports the outcome to an
 * Updatable. execute sends the method name, session key, playlist id and song id, then reads
 * error_code from the response. resultCode ends as 0 on success, the sendRequest code on transport
 * failure, the server's error_code, or 3 when the response cannot be read.
 */
package unnamed;

import java.util.Hashtable;

public final class DeleteFavouriteSongRequest
extends BaseRequest {

    private String songId;
    private String sessionKey;
    private String playlistId;

    public DeleteFavouriteSongRequest(String songId, String playlistId, String sessionKey, Updatable updatable) {
        this.resultCode = 0;
        this.listener = updatable;
        this.songId = songId;
        this.sessionKey = sessionKey;
        this.playlistId = playlistId;
    }

    @Override
    public final void cancel() {
        if (this.listener != null) {
            this.listener.onCancel();
            this.listener = null;
        }
    }

    @Override
    public final void execute() {
        this.url = "http://widget.m.music.example/api/chart?";
        Hashtable hashtable = new Hashtable();
        hashtable.put("method", "MyFavourite.deleteSong");
        hashtable.put("session_key", String.valueOf(this.sessionKey));
        hashtable.put("playlist_id", String.valueOf(this.playlistId));
        hashtable.put("song_id", String.valueOf(this.songId));
        this.resultCode = this.sendRequest(hashtable);
        Logger.info(new StringBuffer().append("Request sent").append(this.resultCode).toString());
        // A non-zero code from sendRequest skips reading the response.
        if (this.resultCode != 0) {
            if (this.listener != null) {
                this.listener.onFailure(this);
            }
            return;
        }
        try {
            this.resultCode = this.response.getInt("error_code");
            if (this.resultCode != 0 && this.listener != null) {
                this.listener.onFailure(this);
                return;
            }
        }
        catch (Exception e) {
            // Any failure while reading error_code, such as an absent or malformed field, counts
            // as code 3.
            Logger.info(new StringBuffer().append("error ").append(e.toString()).toString());
            this.resultCode = 3;
            if (this.listener != null) {
                this.listener.onFailure(this);
            }
            return;
        }
        if (this.listener != null) {
            this.listener.onSuccess(this);
        }
    }

    public final int getResultCode() {
        return this.resultCode;
    }
}
