package unnamed;

import java.util.Hashtable;

/**
 * Ends the session on the server (logout).
 */
public final class ProfileRequest extends BaseRequest {
    private String sessionKey;
    private JsonObject data;

    public ProfileRequest(String sessionKey, Updatable listener) {
        this.sessionKey = sessionKey;
        this.listener = listener;
    }

    public final void execute() {
        Hashtable params = new Hashtable();
        params.put("method", "User.logout");
        params.put("session_key", String.valueOf(this.sessionKey));
        this.resultCode = this.sendRequest(params);
        try {
            if (this.resultCode == 0 && (this.resultCode = this.response.getInt("error_code")) == 0) {
                this.data = this.response.getJsonObject("data");
            }
        } catch (Exception e) {
            // A missing data object or list is a server answer the screens can't use.
            this.resultCode = 3;
        }
        if (this.listener != null) {
            if (this.resultCode == 0) {
                this.listener.onSuccess(this);
            } else {
                this.listener.onFailure(this);
            }
        }
    }

    public final JsonObject getData() {
        return this.data;
    }
}
