/*
 * Sends a User.logout call with the session key and keeps the answer's data object for the
 * listener. String.valueOf turns a null key into the text "null", so building the Hashtable does
 * not fail on a null value.
 */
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
        this.call(params);
    }

    protected final void readAnswer() throws JsonException {
        this.data = this.response.getJsonObject("data");
    }

    public final JsonObject getData() {
        return this.data;
    }
}
