package unnamed;

import java.util.Hashtable;

/**
 * The user's remaining paid-download quota: the top-level int "data" of the answer.
 */
public final class CotaRequest extends BaseRequest {
    private String sessionKey;

    public CotaRequest(String sessionKey, Updatable listener) {
        this.sessionKey = sessionKey;
        this.listener = listener;
    }

    public final void execute() {
        Hashtable params = new Hashtable();
        params.put("method", "User.getCota");
        // A null session key goes out as the text "null"; the quota stays in the response.
        params.put("session_key", String.valueOf(this.sessionKey));
        this.call(params);
    }
}
