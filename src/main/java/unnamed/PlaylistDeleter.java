/*
 * Request that deletes a user playlist and reports to its listener. execute sends the method name,
 * session key and playlist id through the inherited sendRequest, then sets resultCode to the send
 * result if it is non-zero, else to the response's error_code, else to 3 when that field cannot be
 * read. The listener gets onFailure for a non-zero code and onSuccess otherwise.
 */
package unnamed;

import java.util.Hashtable;

public final class PlaylistDeleter
        extends BaseRequest {
    private String playlistId;
    private String sessionKey;

    public PlaylistDeleter(String playlistId, String sessionKey, Updatable listener) {
        // The listener and resultCode fields come from BaseRequest.
        this.resultCode = 0;
        this.listener = listener;
        this.playlistId = playlistId;
        this.sessionKey = sessionKey;
    }

    public final void setSessionKey(String sessionKey) {
        this.sessionKey = sessionKey;
    }

    /**
     * Clearing the listener after onCancel means a later execute reports nothing.
     */
    public final void cancel() {
        if (this.listener != null) {
            this.listener.onCancel();
            this.listener = null;
        }
    }

    public final void execute() {
        this.url = "http://widget.music.example/api/chart?";
        Hashtable hashtable = new Hashtable();
        hashtable.put("method", "MyPlaylist.deletePlaylist");
        // String.valueOf turns a null key or id into the text "null".
        hashtable.put("session_key", String.valueOf(this.sessionKey));
        hashtable.put("playlist_id", String.valueOf(this.playlistId));
        this.resultCode = this.sendRequest(hashtable);
        Logger.log(new StringBuffer().append("Request sent").append(this.resultCode).toString());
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
        } catch (Exception exception) {
            Logger.log(new StringBuffer().append("error ").append(exception.toString()).toString());
            // 3 marks a response whose error_code could not be read.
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
